/*
 * Empties the helper's EditText by setting it to the empty string, then shows a short toast from a
 * string resource through the helper's context.
 */
package app.editor.ui;

import android.content.DialogInterface;
import android.widget.Toast;

public class ClearClickListener implements DialogInterface.OnClickListener {

    public final EditorHelper helper;

    public ClearClickListener(EditorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.editText.setText("");
        Toast.makeText(helper.context, 2131755570, Toast.LENGTH_SHORT).show();
    }
}
