/*
 * Dismiss listener that, once a dialog closes, passes the activity of the stored
 * CharacterListAdapter to DialogUtils.postHideKeyboard so that the soft keyboard is put away.
 */
package app.mark.list;

import app.account.DialogUtils;

import android.content.DialogInterface;

public final class DonateDismissListener implements DialogInterface.OnDismissListener {
    public final CharacterListAdapter donateDialog;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogUtils.postHideKeyboard(this.donateDialog.activity);
    }

    public DonateDismissListener(CharacterListAdapter donateDialog) {
        this.donateDialog = donateDialog;
    }
}
