/*
 * Bmob update callback that, on success, copies the copy_link_to_clipboard string plus the
 * fragment's markId to the clipboard and shows a confirmation toast; if the update fails, it does
 * nothing.
 */
package app.editor.fragment

import app.account.DialogUtils
import cn.lantatra.libv.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

class UploadCopyListener(private val fragment: DetailFragment) : UpdateListener() {
    override fun done(e: BmobException?) {
        if (e == null) {
            val host = fragment.activity
            val text = fragment.getString(R.string.copy_link_to_clipboard) + fragment.markId
            val cm = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Label", text))
            DialogUtils.showToast(host, host.getString(R.string.copy_success))
        }
    }
}
