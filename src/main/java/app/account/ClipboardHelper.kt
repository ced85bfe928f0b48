package app.account

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

object ClipboardHelper {
    // Returns the text of the first primary clip item, or "" when there is none
    @JvmStatic
    fun getClipboardText(context: Context): String {
        val mgr = context.getSystemService("clipboard") as ClipboardManager
        // The itemCount check keeps getItemAt(0) from failing on an empty clip.
        if (!mgr.hasPrimaryClip() || mgr.primaryClip!!.itemCount <= 0) return ""
        // Non-text items such as URIs have null text, which becomes an empty string.
        val clipText = mgr.primaryClip!!.getItemAt(0).text?.toString() ?: ""
        if (TextUtils.isEmpty(clipText)){
            return ""
        }
        return clipText
    }
}
