/*
 * Inserts text or a Markdown image link into an EditText at the selection start, with
 * insertTextWithCursor also placing the cursor.
 */
package app.editor;

import app.account.TextUndoManager;

import app.telemetry.text.TextHelper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.EditText;

/*
插入文本到编辑器中的工具类
 */
public class TextInserter {

    public Context context;

    public EditText editText;

    public TextUndoManager editorHelper;

    public TextInserter(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        this.editorHelper = new TextUndoManager(editText);
    }

    /**
     * cursorMove counts from the old cursor position; e.g. at 4, inserting "()" with cursorMove 1
     * puts the cursor at 5, between the brackets, and a target past the end is clamped to the
     * length.
     */
    public void insertTextWithCursor(String text, int cursorMove) {
        int prePosition = editText.getSelectionStart();
        editText.getText().insert(prePosition,text);
        if (prePosition + cursorMove <= editText.getText().length()){
            editText.setSelection(prePosition + cursorMove);
        }else{
            editText.setSelection(editText.getText().length());
        }
    }

    public void insertImage(String name, String imageUrl){
        int prePosition = editText.getSelectionStart();
        String s = TextHelper.concatInt("图片插入位置：", prePosition);
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("s");
            throw null;
        }
        // Markdown image syntax: name "a" and url "b.png" give ![a](b.png).
        String s2 = "![" + name + "](" + imageUrl + ')';
        editText.getText().insert(prePosition,s2);
    }
}
