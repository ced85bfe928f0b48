/*
 * View click handler for editor controls that dispatches on an integer kind. Kind 0 toggles the
 * soft keyboard and flips the isBottomDisplay flag. Kinds 1 and 2 step the cursor one character
 * left or right, and kind 3 moves the cursor to the end and shows the keyboard. All kinds act on
 * the activity's content_input field.
 */
package app.editor.fragment

import android.view.View
import app.account.DialogUtils

class EditorControlListener(
    private val kind: Int,
    private val activity: EditorActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // toggle keyboard
                if (!activity.isBottomDisplay) {
                    // hiding
                    DialogUtils.postHideKeyboard(activity.parentActivity)
                    // When isBottomDisplay is false the keyboard is hidden and the button turns to
                    // 180 degrees; otherwise the keyboard is shown and the button turns to 360.
                    activity.btnTabing.animate().rotation(180f)
                } else {
                    val editable = activity.content_input
                    val cursorPos = editable.selectionStart
                    // Setting the selection to its own start collapses any selected range to a
                    // caret before focusing.
                    editable.setSelection(cursorPos)
                    editable.requestFocus()
                    DialogUtils.showKeyboardDeferred(activity.parentActivity, editable)
                    activity.btnTabing.animate().rotation(360f)
                }
                // The flag flips after either branch, so the next click takes the other path.
                activity.isBottomDisplay = !activity.isBottomDisplay
            }

            1 -> {
                // move cursor left
                val editable = activity.content_input
                val cursorPos = editable.selectionStart
                // The bounds checks keep setSelection within 0 to the text length, so a click at
                // the start (or at the end, for kind 2) does nothing.
                if (cursorPos > 0) {
                    activity.content_input.setSelection(cursorPos - 1)
                }
            }

            2 -> {
                // move cursor right
                val editable = activity.content_input
                val cursorPos = editable.selectionStart
                val textLen = activity.content_input.text.length
                if (cursorPos < textLen) {
                    activity.content_input.setSelection(cursorPos + 1)
                }
            }

            3 -> {
                // show keyboard + place cursor at end
                val editable = activity.content_input

                editable.setSelection(editable.text.length)

                editable.requestFocus()
                DialogUtils.showKeyboardDeferred(activity.parentActivity, editable)
            }

            else -> throw NullPointerException()
        }
    }
}
