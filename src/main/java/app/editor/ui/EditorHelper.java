/*
 * Wraps an EditText and inserts text at the cursor; the constructor also attaches a
 * TextUndoManager to the same EditText.
 */
package app.editor.ui;

import android.content.Context;
import android.widget.EditText;

import app.account.TextUndoManager;
import app.telemetry.text.TextHelper;

public class EditorHelper {

    public Context context;

    public EditText editText;

    public TextUndoManager inputHelper;

    public void insertImage(String filename, String url) {
        int textPos = editText.getSelectionStart();
        // Builds Markdown image syntax; for example filename "a.png" and url "u" give
        // "![a.png](u)", which is inserted at the selection start.
        String content = "![" + filename + "](" + url + ")";
        TextHelper.concatInt("图片插入位置：", textPos);
        editText.getText().insert(textPos, content);
    }

    public EditorHelper(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        this.inputHelper = new TextUndoManager(editText);
    }

    public void insertText(String text, int index) {
        int pos = editText.getSelectionStart();
        EditText editText2 = this.editText;
        editText2.getText().insert(pos, text);
        // The cursor moves index characters past the insertion start; for example inserting "****"
        // at 10 with index 2 puts it at 12. If that position is past the end, the cursor goes to
        // the end instead.
        if (pos + index <= this.editText.getText().length()) {
            this.editText.setSelection(pos + index);
            return;
        }
        EditText editText3 = this.editText;
        editText3.setSelection(editText3.getText().length());
    }
}
