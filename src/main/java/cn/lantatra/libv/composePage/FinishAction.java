/*
 * Back action for the top bar: invoking it finishes the InfoEditActivity it holds, which closes
 * the account screen.
 */
package cn.lantatra.libv.composePage;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {

    public final void finishActivity() {
        this.activity.finish();
    }

    public FinishAction(InfoEditActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final InfoEditActivity activity;

    /**
     * Function0 entry point that TopBarContent remembers and passes to its IconButton.
     */
    @Override
    public Object invoke() {
        finishActivity();
        return Unit.INSTANCE;
    }
}
