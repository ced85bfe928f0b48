/*
 * Bmob completion listener for the password-reset mail; it keeps the address only to name it in
 * the success toast.
 */
package app.core.ui.listener;

import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.View.UserDataChangeActivity;

/**
 * Result of the reset-mail request: closes the waiting dialog and says where the mail went.
 */
public class ResetPasswordCallback extends UpdateListener {
    public final UserDataChangeActivity activity;
    public final String email;

    public ResetPasswordCallback(UserDataChangeActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void done(BmobException e) {
        // Message 4 closes the waiting dialog that ForgetPasswordClickListener opened with message
        // 3, before either toast appears.
        activity.handler.sendEmptyMessage(4);
        if (e == null) {
            // The string resource takes the address as its format argument.
            Toast.makeText(activity, activity.getString(R.string.user_data_reset_sent_old, email),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.account_update_failed)
                    + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
