/*
 * Closes the soft keyboard after a dialog goes away: when any dialog this listener is attached to
 * is dismissed, it passes the stored activity to DialogUtils.postHideKeyboard.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final AppCompatActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DialogUtils.postHideKeyboard(this.activity);
    }

    public ActivityDismissListener(AppCompatActivity activity) {
        this.activity = activity;
    }
}
