/*
 * Lets the user pick, crop and store separate background images for the light and dark themes, and
 * toggles several appearance preferences. A tap on a preview sets themeMode and opens the picker.
 * The picked URI goes to startCrop, which records a pending output path and runs either the system
 * crop intent or UCrop. onActivityResult then commits the pending path to preferences through
 * saveCropPath and shows the image in the matching preview. onCreate reads the stored paths back,
 * and loadPreview shows them or falls back to default wallpapers.
 */
package cn.lantatra.libv.view.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import app.AppConfig

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import com.yalantis.ucrop.UCrop

import contract.ResultContract

import dialog.DialogBuilder

import files.FileUtils

import image.ImageLoader

import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

import preference.PreferenceNameProvider

import prefs.PreferenceHelper

import storage.UriFileHelper

import util.AppContextHolder

class BackgroundChooseActivity : BaseActivity() {

    /**
     * Wraps the libvSettings preference file and is assigned in onCreate, so it must not be used
     * before then.
     */
    lateinit var preferences: PreferenceHelper

    /**
     * Cropped image path for the dark theme, read from dark_edit_img in onCreate and replaced by
     * saveCropPath after a dark crop.
     */
    var darkEditImagePath: String? = null

    var lightEditImagePath: String? = null

    /**
     * 0 means the light preview was tapped and 1 the dark one; the value picks the preference key
     * and the preview that receive a crop result.
     */
    var themeMode = 0

    /**
     * Output file path chosen by startCrop; it is written to preferences only by saveCropPath,
     * once a crop result comes back OK.
     */
    private var pendingCropPath: String? = null

    lateinit var lightImageView: ImageView
    lateinit var darkImageView: ImageView
    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. The picked URI is cropped with route themeMode + 1, so a light pick
     * (0) goes to route 1 and a dark pick (1) goes to route 2.
     */
    val pickImageLauncher =
        registerForActivityResult(ResultContract(3)) { uri ->
            startCrop(
                this,
                uri,
                themeMode + 1
            )
        }

    /**
     * Shows the first source that applies: a stored crop path, then the default wallpaper resource
     * when default_wall is on and the id is not -1, then a built-in wallpaper chosen by whether
     * the view is darkImageView. Both preview fields must be assigned before this runs, because
     * the third case compares against darkImageView.
     */
    fun loadPreview(
        imageView: ImageView,
        filePath: String?,
        defaultResIntegerId: Int,
        defaultWall: Boolean
    ) {
        when {
            !filePath.isNullOrEmpty() -> ImageLoader.getRetriever(this).get(this).load(filePath).into(imageView)
            defaultWall && defaultResIntegerId != -1 -> ImageLoader.getRetriever(this).get(this).load(defaultResIntegerId).into(imageView)
            imageView == darkImageView -> ImageLoader.getRetriever(this).get(this).load(R.drawable.miaodi_dark_wall).into(imageView)
            else -> ImageLoader.getRetriever(this).get(this).load(R.drawable.miaodi_light_wall).into(imageView)
        }
    }

    /**
     * Does nothing for a null or empty path. Otherwise it deletes the file and blanks the key for
     * the current themeMode, which loadPreview later treats as no custom image.
     */
    fun clearEditImage(imgPath: String?) {
        if (!imgPath.isNullOrEmpty()) {
            val fileToDelete = File(imgPath)
            FileUtils.deleteFile(fileToDelete)
            if (themeMode == 0) {
                preferences.putString("light_edit_img", "")
            } else {
                preferences.putString("dark_edit_img", "")
            }

            AppContextHolder.showToast(
                getString(
                    R.string.successfully_transparent_background
                )
            )

            AppContextHolder.showToast(getString(R.string.background_image_set_successfully_hint))
        }
    }

    /**
     * A null pending path means no crop was started, so nothing is saved. Otherwise the path goes
     * to the key and field chosen by themeMode.
     */
    private fun saveCropPath() {
        val path = pendingCropPath ?: return
        if (themeMode == 1) {
            preferences.putString("dark_edit_img", path)
            darkEditImagePath = path
        } else {
            preferences.putString("light_edit_img", path)
            lightEditImagePath = path
        }
    }

    companion object {

        const val DEFAULT_CODE = 0
        /**
         * The new path is kept as pending when cropping starts, and onActivityResult stores it
         * only after a successful crop.
         */
        fun startCrop(activity: BackgroundChooseActivity, sourceUri: Uri?, requestCode: Int) {
            // The name passed to createImageFile carries a yyyyMMdd_HHmmss timestamp, so crops
            // started in different seconds get different names.
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
            val currentTime = dateFormat.format(Date())
            var cropImageFile =
                FileUtils.createImageFile(
                    activity,
                    "Miaodi_$currentTime"
                )
            val cropImagePath = cropImageFile.absolutePath
            activity.pendingCropPath = cropImagePath
            // For route 1, a null source closes the activity. Route 2 returns without cropping.
            if (requestCode == 1) {
                if (sourceUri == null) {
                    activity.finish()
                    return
                }
                var destinationUri = Uri.fromFile(cropImageFile)
                // From Android Q the source is first copied into the crop file and exposed through
                // this app's FileProvider, so the crop activity reads and writes that one content
                // URI instead of a raw file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cropImageFile = UriFileHelper.copyUriToFile(sourceUri, activity, cropImageFile)
                    destinationUri =
                        FileProvider.getUriForFile(
                            activity,
                            activity.packageName + ".fileprovider", cropImageFile
                        )
                }
                // copyUriToFile can return a different File, so its path is kept as pending again.
                val path = cropImageFile.path
                activity.pendingCropPath = path
                //source uri 是输入 destination uri 是输出
                val intent = Intent("com.android.camera.action.CROP")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent.setDataAndType(destinationUri, "image/*")
                } else {
                    intent.setDataAndType(sourceUri, "image/*")
                }
                // The grant flags let the crop activity read the input URI and write the output
                // URI; they are added only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
                intent.putExtra("crop", "true")
                intent.putExtra("scale", true)
                // Aspect 2:3 matches the 720 x 1080 output size, since 720 / 1080 = 2 / 3.
                intent.putExtra("aspectX", 2)
                intent.putExtra("aspectY", 3)
                //设置裁剪后的图片大小
                intent.putExtra("outputX", 720)
                intent.putExtra("outputY", 1080)

                // No bitmap is returned in the result intent; the image is written to
                // destinationUri, which is why the 873 branch can fall back to the pending file.
                intent.putExtra("return-data", false)
                intent.putExtra("output", destinationUri)
                intent.putExtra(
                    "outputFormat",
                    Bitmap.CompressFormat.JPEG.toString()
                )


                // A failure to start, such as no activity handling the crop action, is only
                // logged, which leaves the pending path set but never saved.
                try {
                    activity.startActivityForResult(
                        intent, 873
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == 2 && sourceUri != null) {
                // UCrop writes to a plain file URI of the crop file with a 9:16 ratio, and its
                // result returns under UCrop.REQUEST_CROP. With a null source nothing is launched.
                UCrop.of(sourceUri, Uri.fromFile(cropImageFile))
                    .withAspectRatio(9F, 16F)
                    .start(activity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result returns before saveCropPath, so the preferences keep the
        // previous image.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                // The path saved is pendingCropPath, not the returned URI; the URI is used only to
                // decode the bitmap for the preview.
                val croppedUri = UCrop.getOutput(data!!)
                if (croppedUri != null) {
                    saveCropPath()
                    try {
                        val croppedBitmap =
                            contentResolver.openInputStream(croppedUri)?.use { BitmapFactory.decodeStream(it) }
                        AppContextHolder.showToast(getString(R.string.background_image_set_successfully_hint))
                        if (themeMode == 1) {
                            darkImageView.setImageBitmap(croppedBitmap)
                        } else {
                            lightImageView.setImageBitmap(croppedBitmap)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            // Request 434 hands the returned image URI to a dialog. Its positive button crops with
            // the system intent (route 1), and its neutral button crops with UCrop (route 2).
            434 -> {
                val flagImagePath = data!!.data
                val builder = DialogBuilder(this)
                builder.setTitle(R.string.hint)
                builder.setMessage(R.string.crop_need_build_flag_hint)
                builder.setPositiveButton(
                    R.string.crop_need_build_flag_positive_btn
                ) { _, _ ->
                    startCrop(
                        this, flagImagePath, 1
                    )
                }
                builder.setNeutralButton(
                    R.string.crop_need_build_flag_neutral_btn
                ) { _, _ ->
                    startCrop(
                        this, flagImagePath, 2
                    )
                }
                builder.create().show()
            }

            873 -> {
                // This reads the URI from the returned intent, or else from the pending crop file,
                // and returns silently when neither exists.
                val outputImageUri = data?.data ?: pendingCropPath?.let { Uri.fromFile(File(it)) }
                if (outputImageUri == null) return
                saveCropPath()
                try {
                    val croppedBitmap =
                        contentResolver.openInputStream(outputImageUri)?.use { BitmapFactory.decodeStream(it) }
                    AppContextHolder.showToast(getString(R.string.background_image_set_successfully_hint))
                    if (themeMode == 1) {
                        darkImageView.setImageBitmap(croppedBitmap)
                    } else {
                        lightImageView.setImageBitmap(croppedBitmap)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crop paths and checkbox flags live in libvSettings, while the theme choice below is
        // written to the default-named preference file.
        preferences = PreferenceHelper(this, "libvSettings")
        val currentNightMode = AppConfig.isDarkMode
        setContentView(R.layout.activity_background_choose)
        val toolBar: Toolbar = findViewById(R.id.toolbar)
        toolBar.setTitle(R.string.title_activity_custom_background)
        setSupportActionBar(toolBar)
        supportActionBar!!.OooOOO0(true)
        toolBar.setNavigationOnClickListener {
            finish()
        }

        if (currentNightMode) {
            toolBar.setTitleTextColor(resources.getColor(R.color.sc_dark_theme_bg_text_color))
        }
        toolBar.navigationIcon = AppContextHolder.getThemedDrawable(
            this,
            R.drawable.baseline_arrow_back_ios_new_24,
            currentNightMode
        )
        // 加载预览图
        lightEditImagePath = preferences.getString("light_edit_img", "")
        darkEditImagePath = preferences.getString("dark_edit_img", "")

        findViewById<CheckBox>(R.id.textEditTransCheckBox).apply {
            isChecked = preferences.sharedPreferences.getBoolean("EditTextBg", false)
            setOnCheckedChangeListener { _, isChecked ->
                preferences.putBoolean("EditTextBg", isChecked)
            }
        }

        findViewById<CheckBox>(R.id.itemTransCheckBox).apply {
            isChecked = preferences.sharedPreferences.getBoolean("itemTrans", false)
            setOnCheckedChangeListener { _, isChecked ->
                preferences.putBoolean("itemTrans", isChecked)
            }
        }

        // These three values are read once here and feed only the loadPreview calls at the end.
        val defaultWall = preferences.sharedPreferences.getBoolean("default_wall", false)
        val lightDefaultWallPaperId = preferences.sharedPreferences.getInt("light_default_wall_paper_id", -1)
        val darkDefaultWallPaperId = preferences.sharedPreferences.getInt("dark_default_wall_paper_id", -1)

        findViewById<CheckBox>(R.id.isFollowSystemCheckBox).apply {
            isChecked = preferences.sharedPreferences.getBoolean("dark_follow_system", false)
            setOnCheckedChangeListener { _, isChecked ->
                preferences.putBoolean("dark_follow_system", isChecked)
            }
        }

        // One editor is created up front and reused by both radio listeners, and each listener
        // commits its change with apply.
        val sharedPreferences = getSharedPreferences(PreferenceNameProvider.getDefaultName(this), 0)
            .edit()


        val darkModeRadioButton = findViewById<RadioButton>(R.id.darkModeRadioButton)
        val followSystemModeRadioButton = findViewById<RadioButton>(R.id.followSystemModeRadioButton)

        // 设置默认中选项为选中项
        when (AppConfig.themeMode) {
            // Theme values 0 and 1 both check follow-system and 2 checks dark; any other value
            // leaves both buttons unchecked.
            0, 1 -> {
                followSystemModeRadioButton.isChecked = true
                followSystemModeRadioButton.setText(R.string.auto_no_color)
            }

            2 -> {
                darkModeRadioButton.isChecked = true
                darkModeRadioButton.setText(R.string.auto_no_color)
            }
        }


        // Only the newly checked button writes: follow-system stores 0 and dark stores 2.
        followSystemModeRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                followSystemModeRadioButton.setText(R.string.auto_no_color)
                sharedPreferences.putInt(
                    "theme",
                    0
                ).apply()
            }
        }

        darkModeRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.setText(R.string.auto_no_color)
                sharedPreferences.putInt(
                    "theme",
                    2
                ).apply()
            }
        }



        // Setting themeMode before launching the picker is what routes the later crop result to
        // this preview and its preference key.
        lightImageView = findViewById(R.id.lightThemeImagePreview)
        lightImageView.setOnClickListener {
            themeMode = 0
            pickImageLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }

        darkImageView = findViewById(R.id.darkThemeImagePreview)
        darkImageView.setOnClickListener {
            themeMode = 1
            pickImageLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
        // The dark preview uses dark_default_wall_paper_id and the light preview uses the light
        // id, and each falls back to its own built-in wallpaper.
        loadPreview(darkImageView, darkEditImagePath, darkDefaultWallPaperId, defaultWall)

        loadPreview(lightImageView, lightEditImagePath, lightDefaultWallPaperId, defaultWall)


        setupImmersionBar()
    }
}
