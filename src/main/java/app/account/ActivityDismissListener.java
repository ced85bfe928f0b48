package app.account;

import support.app.compat.HostActivity;

import android.content.DialogInterface;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final HostActivity activity;

    /**
     * Runs on every dismissal, cancels included, and hides the keyboard for the held activity.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DialogUtils.postHideKeyboard(this.activity);
    }

    public ActivityDismissListener(HostActivity activity) {
        this.activity = activity;
    }
}
