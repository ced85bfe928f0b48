/*
 * Shows the outcome of a login validation as a toast on the preview fragment's host activity,
 * picking the success or failure string from the boolean it gets.
 */
package app.editor.fragment;

import app.account.DialogUtils;
import app.account.ValidateTask;
import androidx.appcompat.app.AppCompatActivity;

import cn.lantatra.libv.R;

public final class LoginCheckCallback implements ValidateTask.ResultCallback {
    public final MarkdownPreviewFragment fragment;

    /**
     * result is unboxed in the test, so a null Boolean would throw before any toast appears.
     */
    @Override
    public final void onResult(Boolean result) {
        AppCompatActivity hostActivity;
        String message;
        if (result) {
           hostActivity = this.fragment.parentActivity;
           message = this.fragment.getString(R.string.login_check_text);

        } else {
           hostActivity = this.fragment.parentActivity;
           message = this.fragment.getString(R.string.login_check_false);
        }

       DialogUtils.showToast(hostActivity, message);
    }

    public LoginCheckCallback(MarkdownPreviewFragment fragment) { this.fragment = fragment; }
}
