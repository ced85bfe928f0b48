/*
 * Reports the outcome of a ValidateTask as a toast: true shows one string resource, false shows
 * another.
 */
package app.editor.fragment;

import app.account.DialogUtils;
import app.account.ValidateTask;

import kotlin.jvm.internal.Intrinsics;

// 结果回调：根据结果显示不同的提示。
public final class ResultHandler implements ValidateTask.ResultCallback {
    public final EditorActivity owner;

    public ResultHandler(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Boolean bool) {
        // A null result fails this check and throws, so the caller must pass TRUE or FALSE.
        Intrinsics.checkExpressionValueIsNotNull(bool, "result");
        if (bool) {
            DialogUtils.showToast(owner.parentActivity, owner.getString(2131755510));
        } else {
            DialogUtils.showToast(owner.parentActivity, owner.getString(2131755263));
        }
    }
}
