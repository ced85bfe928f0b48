/*
 * Hides the soft keyboard when a BookListAdapter dialog is dismissed. It reads the adapter's
 * activity at dismissal time, not when the listener is built.
 */
package app.mark.list;

import app.account.DialogUtils;

import android.content.DialogInterface;

public final class AdapterDismissListener implements DialogInterface.OnDismissListener {

    public final BookListAdapter adapter;

    @Override

    public final void onDismiss(DialogInterface dialogInterface) {
        DialogUtils.postHideKeyboard(adapter.activity);
    }

    public AdapterDismissListener(BookListAdapter adapter) {
        this.adapter = adapter;

    }

}
