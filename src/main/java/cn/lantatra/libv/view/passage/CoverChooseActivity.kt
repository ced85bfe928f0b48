/*
 * Lets the user set a cover image for the one book named by the "id" extra, and shows its current
 * cover. The two buttons hand the cover path to CropModeClickListener. A result with request code
 * 434 brings back an image URI, after which a dialog calls launchCrop. launchCrop stores the cover
 * path in the book row, sets outputUri and starts either the system crop action (result 873) or
 * UCrop (UCrop.REQUEST_CROP). Both crop results are decoded from their output URI into coverView,
 * so launchCrop must set outputUri before a 873 result arrives.
 */
package cn.lantatra.libv.view.passage

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileNotFoundException

import log.Logger

import common.CursorOverlay

import database.DatabaseHolder

import helper.AppContextHolder

import storage.CoverFiles

import action.CropModeClickListener

open class CoverChooseActivity : BaseActivity() {
    @JvmField
    var bookId = -1
    @JvmField
    var outputUri: Uri? = null
    @JvmField
    val dbHelper = DatabaseHolder(3)
    /**
     * Assigned in onCreate; onActivityResult relies on that having run before it draws a result.
     */
    lateinit var coverView: ImageView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bookId = intent.getIntExtra("id", -1)
        setContentView(R.layout.activity_cover_choose)
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar.setTitle(R.string.setCover)
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        if (CursorOverlay.tintToolbar) {
            toolbar.setTitleTextColor(resources.getColor(R.color.textColor))
        }
        val backward = AppContextHolder.tintedIcon(this, R.drawable.ic_menu_back, CursorOverlay.tintToolbar)
        toolbar.navigationIcon = backward
        // The cover path lies in the app-specific Pictures folder: book 7 gives
        // .../Pictures/7.jpg, and a missing id gives -1.jpg.
        val filePath = getExternalFilesDir("Pictures")!!.absolutePath + File.separator + bookId + ".jpg"
        Logger.log("s", "path:" + filePath)
        coverView = findViewById<View>(R.id.cover) as ImageView
        val chooseCropMode1 = findViewById<View>(R.id.chooseCropMode1) as Button
        val chooseCropMode2 = findViewById<View>(R.id.chooseCropMode2) as Button
        chooseCropMode1.setOnClickListener(CropModeClickListener(this, filePath, 0))
        chooseCropMode2.setOnClickListener(CropModeClickListener(this, filePath, 1))

        if (filePath != null) {
            if (filePath.contentEquals("")) {
                val options = BitmapFactory.Options()
                // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory used by
                // the fallback bitmap.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inPurgeable = true
                options.inInputShareable = true
                val bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.ic_undefined), null, options)
                coverView.setImageBitmap(bitmap)
            } else {
                // Glide shows the placeholder while loading and keeps it if no file exists yet for
                // this book.
                Glide.with(this).load(filePath).placeholder(R.drawable.ic_cover_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(coverView)
            }
        }

        setupImmersionBar()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed screens return here, so coverView keeps its previous image.
        if (resultCode != Activity.RESULT_OK) return
        // 通过内容解析者，解析相册返回的内容
        if (requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            try {
                if (resultUri != null) {
                    // use closes the stream after decoding; decodeStream returns null for data it
                    // can't decode, and that null clears the view.
                    val bitmap = contentResolver.openInputStream(resultUri)?.use { BitmapFactory.decodeStream(it) }
                    coverView.setImageBitmap(bitmap)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        // A 434 result is expected to carry the picked image in data.data. The dialog then chooses
        // the crop path: the positive button passes mode 1 and the neutral button passes mode 0.
        if (requestCode == 434) {
            val uri = data!!.data
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.UCrop)
            builder.setMessage(R.string.UCropDescription)
            val uCrop = builder.setPositiveButton(R.string.det, { _, _ -> launchCrop(this, uri, 1) })
            val uCrop2 = uCrop.setNeutralButton(R.string.cancel, { _, _ -> launchCrop(this, uri, 0) }).create()
            uCrop2.show()
        }
        try {
            val uri = outputUri
            // The null check on outputUri covers a 873 result that arrives without launchCrop
            // having run in this instance.
            if (requestCode == 873 && uri != null) {
                val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                coverView.setImageBitmap(bitmap)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun launchCrop(activity: CoverChooseActivity, uri: Uri?, cropMode: Int) {
            // Adding "" to the already converted id changes nothing, so the cover file is named
            // from the book id alone.
            val outputImage = CoverFiles.coverFile(activity, (activity.bookId).toString() + "")
            val imagePath = outputImage.absolutePath
            val bid = activity.bookId
            // The book row gets the cover path before any crop screen opens, whatever that crop's
            // outcome turns out to be.
            if (bid != -1) {
                val values = ContentValues()
                values.put("cover", imagePath)
                DatabaseHolder.update("book", values, bid)
            }
            Logger.log("s", "" + imagePath)
            activity.outputUri = Uri.fromFile(outputImage)

            // Only modes 1 and 2 start a crop screen; any other value just records the path and
            // sets outputUri.
            if (cropMode == 1) {
                val intent = Intent("com.android.camera.action.CROP")
                intent.setDataAndType(uri, "image/*")
                // The 2:3 aspect matches the 500x750 output size (500/2 = 750/3 = 250), and UCrop
                // below uses the same ratio.
                intent.putExtra("aspectX", 2)
                intent.putExtra("aspectY", 3)
                intent.putExtra("outputX", 500)
                intent.putExtra("outputY", 750)
                intent.putExtra("scale", true)
                // With return-data false, the cropped image is not returned in the intent but
                // written to the EXTRA_OUTPUT URI, which is why the 873 branch reads from
                // outputUri.
                intent.putExtra("return-data", false)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                intent.putExtra("noFaceDetection", false)
                activity.startActivityForResult(intent, 873)
            } else if (cropMode == 2) {
                val intent = UCrop.of(uri!!, Uri.fromFile(outputImage)).withAspectRatio(2f, 3f)
                // UCrop starts with UCrop.REQUEST_CROP as its request code, which the first branch
                // of onActivityResult handles.
                intent.start(activity)
            }
        }
    }
}
