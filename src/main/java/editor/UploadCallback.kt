package editor

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.account.DialogUtils
import app.page.sync.SyncMessage
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.IOException

/**
 * Answer of the picture bed (core.ImageUploader): the image's address ("url", or "url" inside
 * "data") is posted as "AddPicOk" for the page to insert; the waiting dialog closes either way.
 */
class UploadCallback(val kind: Int, private val activity: Activity, private val dialog: AlertDialog) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            dialog.dismiss()
            DialogUtils.showAppToast(e.localizedMessage ?: e.toString())
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.body?.string() ?: ""
        val url = try {
            val json = JSONObject(body)
            json.optJSONObject("data")?.optString("url")?.takeIf { it.isNotEmpty() } ?: json.getString("url")
        } catch (e: Exception) {
            null
        }
        activity.runOnUiThread {
            dialog.dismiss()
            if (response.isSuccessful && url != null) EventBus.getDefault().post(SyncMessage("AddPicOk", url))
            else DialogUtils.showAppToast(response.code.toString() + " " + body)
        }
    }
}
