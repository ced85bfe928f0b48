/*
 * Builds a partial update of the logged-in Bmob user from the trimmed name and email fields. The
 * activity's handler shows a loading dialog while the request runs and closes it when Bmob
 * answers, and a toast then gives the result.
 */
package app.core.ui.listener;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.View.UserDataChangeActivity;
import cn.lantatra.libv.bean.LibvUser;

/**
 * "Change": writes the name and email typed in (an empty field keeps its value) to the logged-in
 * user.
 */
public class ChangeClickListener implements View.OnClickListener {
    public final UserDataChangeActivity activity;

    public ChangeClickListener(UserDataChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString().trim();
        String email = activity.emailEdit.getText().toString().trim();
        LibvUser current = BmobUser.getCurrentUser(LibvUser.class);
        // With nobody logged in, the click ends here before any dialog is shown.
        if (current == null) {
            Toast.makeText(activity, R.string.user_data_login_first_old, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only non-empty fields are set on the new object, which is then sent against the current
        // user's objectId.
        LibvUser change = new LibvUser();
        if (!name.isEmpty()) change.setUsername(name);
        if (!email.isEmpty()) change.setEmail(email);
        activity.handler.sendEmptyMessage(1);
        change.update(current.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Message 2 closes the loading dialog on success and on failure alike, and the
                // error text is appended to the failure toast.
                activity.handler.sendEmptyMessage(2);
                if (e == null) {
                    Toast.makeText(activity, R.string.change_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.account_update_failed)
                            + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
