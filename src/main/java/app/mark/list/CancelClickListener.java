/*
 * Stateless dialog button handler shared through INSTANCE; the private constructor prevents other
 * instances, and a click cancels the dialog it belongs to.
 */
package app.mark.list;

import android.content.DialogInterface;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface anInterface, int i) {
        anInterface.cancel();
    }
}
