/*
 * Stateless button handler that cancels its dialog, which also fires the dialog's cancel and
 * dismiss listeners. One shared instance serves every dialog.
 */
package app.mark.list;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }


    private CancelDialogListener() {

    }

}
