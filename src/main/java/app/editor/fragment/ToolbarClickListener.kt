/*
 * Toolbar click handler for paste, redo and undo, chosen by an integer kind. Every kind first
 * spins its button and flips a BooleanRef shared with the caller, so consecutive clicks alternate
 * between 360 and 0 degrees. Paste inserts the first clipboard item's text into the images view.
 * Redo and undo walk the input helper's edit history, whose cursor points just past the last
 * applied edit.
 */
package app.editor.fragment

import android.content.ClipboardManager
import android.content.Context
import android.text.Selection
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import kotlin.jvm.internal.Ref

class ToolbarClickListener(
    private val kind: Int,
    private val activity: EditorActivity,
    private val rotated: Ref.BooleanRef,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // paste
                if (!rotated.element) {
                    activity.btnAll.animate().rotation(360f)
                } else {
                    activity.btnAll.animate().rotation(0f)
                }
                rotated.element = !rotated.element

                val clipboard =
                    activity.parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Falls back to an empty string when there is no clip, the clip has no items or
                // the first item has no text.
                val clipText =
                    if (clipboard.hasPrimaryClip() && clipboard.primaryClip!!.itemCount > 0) {
                        val item = clipboard.primaryClip!!.getItemAt(0)
                        val itemText = item.text?.toString() ?: ""
                        if (!TextUtils.isEmpty(itemText)) itemText else ""
                    } else {
                        ""
                    }
                // Blank text, such as only spaces, is not inserted.
                if (!clipText.isBlank() && clipText.isNotEmpty()) {
                    activity.images.insertText(clipText, clipText.length)
                }
            }

            1 -> {
                // redo — rotate same as paste
                if (!rotated.element) {
                    activity.btnRedo.animate().rotation(360f)
                } else {
                    activity.btnRedo.animate().rotation(0f)
                }
                rotated.element = !rotated.element

                val helper = activity.images.inputHelper ?: return
                val history = helper.history
                // Redo takes the edit at the cursor and then advances it. For example, with 3
                // edits and cursor 2, edit 2 is replayed and the cursor becomes 3, after which
                // redo does nothing.
                val edit =
                    if (history.cursor < history.edits.size) {
                        val e = history.edits[history.cursor]
                        history.cursor++
                        e
                    } else {
                        null
                    }
                if (edit == null) return

                val text = helper.textView.editableText
                val start = edit.start
                // The replaced range spans the old text the edit removed. For example, start 5
                // with before "ab" replaces 5 to 7 with after.
                val end = start + (edit.before?.length ?: 0)
                helper.suspended = true
                text.replace(start, end, edit.after)
                helper.suspended = false

                // Every UnderlineSpan in the whole text is removed after the replace, and then the
                // caret is placed after the inserted text.
                for (span in text.getSpans(0, text.length, UnderlineSpan::class.java)) {
                    text.removeSpan(span)
                }
                Selection.setSelection(text, start + (edit.after?.length ?: 0))
            }

            2 -> {
                // undo — rotate same as paste
                if (!rotated.element) {
                    activity.btnUndo.animate().rotation(360f)
                } else {
                    activity.btnUndo.animate().rotation(0f)
                }
                rotated.element = !rotated.element

                val helper = activity.images.inputHelper ?: return
                val history = helper.history
                // Undo mirrors redo: it first steps the cursor back and then reads that edit, so
                // at cursor 0 there is nothing to undo.
                val edit =
                    if (history.cursor != 0) {
                        history.cursor--
                        history.edits[history.cursor]
                    } else {
                        null
                    }
                if (edit == null) return

                val text = helper.textView.editableText
                val start = edit.start
                // Here the replaced range covers the after text, which is swapped back for before.
                val end = start + (edit.after?.length ?: 0)
                helper.suspended = true
                text.replace(start, end, edit.before)
                helper.suspended = false

                for (span in text.getSpans(0, text.length, UnderlineSpan::class.java)) {
                    text.removeSpan(span)
                }
                Selection.setSelection(text, start + (edit.before?.length ?: 0))
            }

            else -> throw NullPointerException()
        }
    }
}
