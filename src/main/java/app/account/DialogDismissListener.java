package app.account;

import common.ui.host.HostActivity;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final HostActivity activity;

    public DialogDismissListener(HostActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every close, cancel included, and calls DialogUtils.postHideKeyboard for the held
     * activity.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        DialogUtils.postHideKeyboard(this.activity);
    }
}
