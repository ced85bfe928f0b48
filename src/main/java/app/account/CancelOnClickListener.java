/*
 * A shared, stateless button listener that cancels the dialog it is attached to. The constructor
 * is private, so callers use INSTANCE.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
    public static final CancelOnClickListener INSTANCE = new CancelOnClickListener();

    private CancelOnClickListener() {
    }

    @Override // DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
