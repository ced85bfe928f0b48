/*
 * Sets the quick-bar fragment's list height to the soft keyboard's height each time the keyboard
 * appears, and leaves it unchanged when the keyboard hides.
 */
package app.editor.fragment

import android.view.ViewGroup
import android.widget.LinearLayout
import app.account.KeyboardHeightProvider

class LayoutHeightListener(private val host: QuickBarFragment) : KeyboardHeightProvider.KeyboardListener {
    override fun onKeyboardHidden(height: Int) {
    }

    override fun onKeyboardShown(height: Int) {
        val recyclerView: ViewGroup = host.recyclerView!!
        val layoutParams = recyclerView.layoutParams
        // The cast assumes the list's parent is a LinearLayout; with any other parent it throws.
        val params = layoutParams as LinearLayout.LayoutParams
        params.height = height
        host.recyclerView!!.layoutParams = params
    }
}
