/*
 * No-argument callback that finishes the activity it was built with; invoke delegates to
 * finishActivity and returns Unit.
 */
package cn.lantatra.libv.composePage;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FeedbackCloseAction extends Lambda<Unit> implements Function0<Unit> {

    public final FeedbackActivity activity;

    public FeedbackCloseAction(FeedbackActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        finishActivity();
        return Unit.INSTANCE;
    }

    public final void finishActivity() {
        // Finishing ends this activity instance, which closes the feedback screen.
        activity.finish();
    }
}
