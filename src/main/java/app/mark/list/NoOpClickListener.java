/*
 * Dialog button handler with an empty body; the click still dismisses the dialog, and the adapter
 * argument is discarded.
 */
package app.mark.list;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
    public NoOpClickListener(BookListAdapter adapter) {
    }
}
