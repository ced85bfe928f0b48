/*
 * Shared stateless button handler that cancels the dialog it belongs to; showEditDialog uses it
 * for its negative button. It behaves the same as CancelDialogListener.
 */
package app.mark.list;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnClickListener {

    public static final DismissCancelListener INSTANCE = new DismissCancelListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private DismissCancelListener() {

    }
}
