/*
 * A dismiss listener that passes its activity to DialogUtils.postHideKeyboard every time the
 * attached dialog is dismissed. It keeps the activity reference for as long as the listener lives.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppCompatActivity activity;

    public DialogDismissListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        DialogUtils.postHideKeyboard(this.activity);
    }
}
