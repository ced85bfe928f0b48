/*
 * Cancels whichever dialog was clicked; it keeps no reference to the EditorHelper it is given.
 */
package app.editor.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(EditorHelper helper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
