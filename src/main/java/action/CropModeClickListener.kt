package action

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import cn.lantatra.libv.view.passage.CoverChooseActivity
import java.io.File

/**
 * The two buttons of the cover screen, as on its twins (ChooseImageActivity2.removeImage, the background screen):
 * mode 0 drops the book's cover file and opens the gallery (request 434, answered by the crop dialog); mode 1 only
 * drops the cover file.
 */
class CropModeClickListener(private val activity: CoverChooseActivity, private val path: String, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        File(path).delete()
        if (mode == 0) {
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            activity.startActivityForResult(intent, 434)
        } else {
            activity.coverView.setImageResource(cn.lantatra.libv.R.drawable.ic_cover_placeholder)
        }
    }
}
