/*
 * Validation result callback: it shows one of two toasts and then deletes the owner's export file.
 */
package app.editor.fragment;

import androidx.appcompat.app.AppCompatActivity;

import app.account.DialogUtils;
import app.account.FileUtils;
import app.account.ValidateTask;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

public class ShowResultListener implements ValidateTask.ResultCallback {
    public final MainFragment owner;

    @Override
    public void onResult(Boolean result) {
        // Assigns result to the shared static flag and branches on the same value. A null result
        // would throw when it is unboxed.
        if (ThemedFragment.validated = result) {
            AppCompatActivity ctx = owner.parentActivity;

            DialogUtils.showToast(ctx, owner.getString(R.string.nointernet_content_lib));
        } else {
            AppCompatActivity ctx = owner.parentActivity;

            DialogUtils.showToast(ctx, owner.getString(R.string.no_data));
        }

        // Runs after either toast, so the file at exportPath is deleted whatever the result.
        FileUtils.deleteFile(owner.exportPath);
    }

    public ShowResultListener(MainFragment owner) {
        this.owner = owner;
    }
}
