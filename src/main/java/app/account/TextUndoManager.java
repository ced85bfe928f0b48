package app.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Records each edit of one TextView as a TextEdit in an UndoStack, except while suspended is true.
 */
public class TextUndoManager {
    public TextView textView;
    public UndoStack history;
    public TextChangeWatcher watcher;
    public boolean suspended = false;

    /**
     * Attaches a change watcher to the given TextView.
     *
     * @param textView
     *            The TextView whose edits are recorded.
     */
    public TextUndoManager(TextView textView) {
        this.textView = textView;
        this.history = new UndoStack();
        this.watcher = new TextChangeWatcher();

        this.textView.addTextChangedListener(this.watcher);
    }

    /**
     * The edit history. {@code cursor} is the position after the last recorded edit and
     * {@code limit} caps the number of stored edits when it is not negative.
     */
    public final class UndoStack {
        public int cursor = 0;
        /**
         * A limit of zero is allowed: each new edit is then removed right after being added,
         * leaving the list empty.
         */
        public int limit = -1;

        public final LinkedList<TextEdit> edits = new LinkedList<>();

    }

    /**
     * A text edit history element: the replaced text and the new text at a position.
     */
    public final class TextEdit {
        public final int start;
        public final CharSequence before;
        public final CharSequence after;

        public TextEdit(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    /**
     * This class handles watching for text changes on the TextView. While the manager is
     * suspended the before/onchanged events are ignored.
     */
    public final class TextChangeWatcher implements TextWatcher {
        public CharSequence beforeText;
        public CharSequence afterText;

        TextChangeWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // suspended must not change between this call and onTextChanged, or the next edit
            // pairs new text with a stale beforeText.
            if (TextUndoManager.this.suspended) {
                return;
            }

            // E.g. replacing 3 chars at 2 in "abcdef" keeps "cde".
            this.beforeText = s.subSequence(start, start + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUndoManager.this.suspended) {
                return;
            }

            this.afterText = s.subSequence(start, start + count);

            UndoStack stack = TextUndoManager.this.history;
            TextEdit edit = new TextEdit(start, this.beforeText, this.afterText);
            // Drop the edits past the cursor before recording the new one
            while (stack.edits.size() > stack.cursor) {
                stack.edits.removeLast();
            }
            stack.edits.add(edit);
            stack.cursor++;
            // Trim the oldest edits once a limit is set
            if (stack.limit >= 0) {
                // Example: with limit 2, two edits and cursor 2, the add gives size 3 and cursor
                // 3, and one removal brings both back to 2.
                while (stack.edits.size() > stack.limit) {
                    stack.edits.removeFirst();
                    stack.cursor--;
                }
                if (stack.cursor < 0) {
                    stack.cursor = 0;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
