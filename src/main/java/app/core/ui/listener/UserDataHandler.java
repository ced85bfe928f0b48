/*
 * Turns the numbered messages sent by the account listeners into dialog actions on
 * UserDataChangeActivity. Each dialog is kept in an activity field so that a later message can
 * dismiss it.
 */
package app.core.ui.listener;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.lantatra.libv.R;
import cn.lantatra.libv.View.UserDataChangeActivity;

/**
 * Main-thread dialogs of UserDataChangeActivity: 1 shows the loading dialog (name/email/password
 * change), 2 closes it; 3 shows the waiting dialog (reset mail), 4 closes it.
 */
public class UserDataHandler extends Handler {
    public final UserDataChangeActivity activity;

    public UserDataHandler(UserDataChangeActivity activity) {
        // The handler is bound to the main looper, so Bmob callbacks can post here from any thread
        // and the dialogs are still shown on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingDialog = ProgressDialog.show(activity, null,
                        activity.getString(R.string.user_data_loading_old));
                break;
            case 2:
                // A close message that arrives before any dialog was shown finds a null field and
                // does nothing; codes other than 1 to 4 are ignored.
                if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
                break;
            case 3:
                activity.waitingDialog = ProgressDialog.show(activity, null,
                        activity.getString(R.string.user_data_waiting_old));
                break;
            case 4:
                if (activity.waitingDialog != null) activity.waitingDialog.dismiss();
                break;
        }
    }
}
