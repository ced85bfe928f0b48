/*
 * A shared button listener that closes its dialog and does nothing else.
 */
package helpers;

import android.content.DialogInterface;

public final class DialogListeners {
    private DialogListeners() {
    }

    public static final DialogInterface.OnClickListener DISMISS = (dialog, which) -> dialog.dismiss();
}
