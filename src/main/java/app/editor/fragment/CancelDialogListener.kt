/*
 * Dialog button handler that cancels whichever dialog was clicked, so one shared instance can
 * serve any dialog.
 */
package app.editor.fragment

import android.content.DialogInterface

class CancelDialogListener : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        val INSTANCE = CancelDialogListener()
    }

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
