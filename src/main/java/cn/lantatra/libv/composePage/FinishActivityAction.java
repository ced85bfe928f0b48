/*
 * A zero-argument callback that closes the account activity by calling finish. TopBarContent uses
 * it for the back icon, and AccountActivity passes one to the account screen.
 */
package cn.lantatra.libv.composePage;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda implements Function0 {
    public final AccountActivity activity;

    public FinishActivityAction(AccountActivity activity) {
        super(0);
        this.activity = activity;
    }

    // functions.Function0
    @Override // functions.Function0
    public Object invoke() {
        finishActivity();
        return Unit.INSTANCE;
    }

    /**
     * Calling finish removes this activity, and the user returns to whatever screen lies below it
     * on the back stack.
     */
    public final void finishActivity() {
        activity.finish();
    }
}
