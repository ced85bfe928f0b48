/*
 * A zero-argument callback that starts ActivatedActivity from the account activity. invoke returns
 * Unit so it fits Function0 handlers such as the account card's action and the one passed to the
 * account screen.
 */
package cn.lantatra.libv.composePage;

import android.content.Intent;

import kotlin.Unit;

import cn.lantatra.libv.view.info.ActivatedActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CloseDetailAction extends Lambda implements Function0 {
    public final AccountActivity activity;

    public CloseDetailAction(AccountActivity activity) {
        super(0);
        this.activity = activity;
    }

    // functions.Function0
    @Override // functions.Function0
    public Object invoke() {
        openActivatedActivity();
        return Unit.INSTANCE;
    }

    public final void openActivatedActivity() {
        // The explicit intent carries no extras. This activity is not finished, so it stays on the
        // back stack under the new screen.
        Intent intent = new Intent(activity, ActivatedActivity.class);
        activity.startActivity(intent);
    }
}
