/*
 * Dialog button handler whose action is fixed by an integer kind chosen at construction. Of the
 * shared companion instances, only kinds 1 and 4 do anything: they post a fileAuto sync message on
 * the default EventBus, carrying md or txt.
 */
package app.editor.fragment

import android.content.DialogInterface
import app.page.sync.SyncMessage
import org.greenrobot.eventbus.EventBus

class AutoFileTypeListener(private val kind: Int) : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        val NO_OP = AutoFileTypeListener(0)

        @JvmField
        val MARKDOWN_FILE = AutoFileTypeListener(1)

        @JvmField
        val NO_OP_2 = AutoFileTypeListener(2)

        @JvmField
        val NO_OP_3 = AutoFileTypeListener(3)

        @JvmField
        val TEXT_FILE = AutoFileTypeListener(4)
    }

    override fun onClick(di: DialogInterface?, i: Int) {
        // Kinds 0, 2 and 3 ignore the click, and any kind outside 0 to 4 throws.
        when (kind) {
            0 -> {}
            1 -> EventBus.getDefault().post(SyncMessage("fileAuto", "md"))
            2 -> {}
            3 -> {}
            4 -> EventBus.getDefault().post(SyncMessage("fileAuto", "txt"))
            else -> throw NullPointerException()
        }
    }
}
