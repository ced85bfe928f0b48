/*
 * Each time the dialog it is set on is dismissed, it calls DialogUtils.postHideKeyboard with the
 * activity given at construction.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AppCompatActivity activity;

    public DismissListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        DialogUtils.postHideKeyboard(this.activity);
    }
}
