package app.core.ui.listener;

import android.view.View;

import cn.lantatra.libv.View.UserDataChangeActivity;

/**
 * "Forgot password": asks for the reset mail to the logged-in user's email.
 */
public class ForgetPasswordClickListener implements View.OnClickListener {
    public final UserDataChangeActivity activity;

    public ForgetPasswordClickListener(UserDataChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(3);
        activity.resetPassword();
    }
}
