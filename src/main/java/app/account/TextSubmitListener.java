/*
 * A dialog click listener that passes the EditText's current text to a TagListener, then dismisses
 * the dialog.
 */
package app.account;

import app.account.callback.TagListener;

import android.content.DialogInterface;
import android.widget.EditText;

public final class TextSubmitListener implements DialogInterface.OnClickListener {
    public final TagListener callback;
    public final EditText input;

    public TextSubmitListener(TagListener tagListener, EditText editText) {
        this.callback = tagListener;
        this.input = editText;
    }

    public final void onClick(DialogInterface d, int which) {
        // The text is read at click time, not at construction, so it reflects what the user typed.
        this.callback.onItemsRemoved(this.input.getText().toString());
        d.dismiss();
    }
}
