/*
 * Sends the old and new passwords from UserDataChangeActivity to Bmob's current-user password
 * update, shows the handler's loading dialog while it runs and toasts the outcome.
 */
package app.core.ui.listener;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.View.UserDataChangeActivity;

/**
 * "Change password": the old password and the new one go to the user service.
 */
public class ChangePasswordClickListener implements View.OnClickListener {
    public final UserDataChangeActivity activity;

    public ChangePasswordClickListener(UserDataChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passwords are taken untrimmed, so any surrounding spaces stay part of them.
        String oldPassword = activity.oldPasswordEdit.getText().toString();
        String newPassword = activity.passwordEdit.getText().toString();
        // Only the new password is checked here; an empty old password is still sent.
        if (newPassword.isEmpty()) {
            Toast.makeText(activity, R.string.enter_password_cannot_be_null, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.handler.sendEmptyMessage(1);
        BmobUser.updateCurrentUserPassword(oldPassword, newPassword, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Message 2 closes the dialog that message 1 opened, whatever the result.
                activity.handler.sendEmptyMessage(2);
                if (e == null) {
                    Toast.makeText(activity, R.string.password_changed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.account_update_failed)
                            + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
