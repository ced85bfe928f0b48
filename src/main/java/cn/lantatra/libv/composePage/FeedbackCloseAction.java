package cn.lantatra.libv.composePage;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;

import o00OOOO0.OooOo00_2;

/**
 * Close handler for the top bar; invoking it finishes the activity it holds.
 */
public final class FeedbackCloseAction extends OooOo00_2 implements OooO00o_2<o00Ooo_2> {

    public final FeedbackActivity activity;

    public FeedbackCloseAction(FeedbackActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public o00Ooo_2 invoke() {
        finishActivity();
        return o00Ooo_2.OooO00o;
    }

    public final void finishActivity() {
        activity.finish();
    }
}
