/*
 * Does no comparison or validation of its own: the three texts, empty ones included, go to the
 * callback exactly as typed.
 */
package helpers;

import android.content.DialogInterface;
import android.widget.EditText;

import callback.ResultCallback;

/**
 * Positive button of the password dialog: hands old, new and repeated password to the callback.
 */
public final class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    private final ResultCallback callback;
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText verifiedPassword;

    public PasswordDialogClickListener(ResultCallback callback, EditText oldPassword, EditText newPassword, EditText verifiedPassword) {
        this.callback = callback;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.verifiedPassword = verifiedPassword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fields are read at click time, so the callback gets their contents when the button
        // is pressed; the which argument is ignored.
        callback.onSuccess(oldPassword.getText().toString(), newPassword.getText().toString(),
                verifiedPassword.getText().toString());
    }
}
