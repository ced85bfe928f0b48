/*
 * Hosts a text editor page and a preview page in a ViewPager2, and keeps the document's data in
 * the statically accessed EditorState. onCreate fills EditorState either from the saved bundle or
 * from the launching intent (view, send or process-text), then builds the pages, toolbar and
 * background. MessageEvents drive the word count, the header texts, the toolbar animation and the
 * system pickers. onActivityResult finishes those pickers using picPath and lastRequest, which the
 * event handler sets first. finish posts database and file events and resets EditorState once, and
 * onSaveInstanceState writes the same keys that onCreate reads back.
 */
package cn.lantatra.libv.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import event.DataBaseEvent
import event.MessageEvent
import event.SimpleEvent
import state.EditorState
import toolbarutil.ToolbarBinder
import mvp.EditorPresenter
import utils.FileUtils
import utils.SettingsStore
import utils.ToolbarMenuListener
import display.DisplayUtils
import display.ThemeUtils
import editor.PreviewFragment
import editor.PageChangeListener
import editor.TextEditFragment
import bus.MessageBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NonConstantResourceId")
class EditorActivity : BaseActivity() {

    /**
     * Request codes that onActivityResult uses to tell a picked image apart from a newly created
     * document.
     */
    val requestPickImage = 49
    val requestCreateFile = 44
    /**
     * Text to write into the document the user is about to create. The new-file events set it
     * before the picker opens, and it is saved in the bundle so the write can still happen if the
     * activity is recreated meanwhile.
     */
    var lastRequest: String? = null

    lateinit var editorFragment: TextEditFragment
    var presenter: EditorPresenter? = null
    lateinit var previewFragment: PreviewFragment
    lateinit var fragments: ArrayList<Fragment>
    lateinit var viewPager: ViewPager2
    var firstRun = false
    /**
     * Absolute path of the temp file that receives the picked image. It is assigned before the
     * picker starts, and onSaveInstanceState stores it only once it has been initialized.
     */
    lateinit var picPath: String

    lateinit var settings: SettingsStore
    lateinit var toolbar: Toolbar
    lateinit var backgroundImage: ImageView
    lateinit var bookText: TextView
    lateinit var characterText: TextView
    /**
     * When true, finish posts no DataBaseUpdate even if the document is modified.
     */
    var wasSaved = false
    /**
     * Holds the last numeric count sent in a changeWordCount event.
     */
    var wordCount = 0

    /**
     * True when the activity was started with NEW_FILE, or opened external content while fromFile
     * was set. finish then posts DataBaseAdd instead of an update.
     */
    var isNewFile = false
    /**
     * Guards finish so its events and the EditorState reset run only on the first call.
     */
    var finishing = false
    /**
     * Holds EditorState.wasModified as it stood at the end of onCreate.
     */
    var savedOnOpen = false
    var firstLoad = true
    var currentPage = -1


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msgEven: MessageEvent) {
        if (msgEven.type!!.contentEquals("changeWordCount")) {
            try {
                val count = msgEven.content
                // Content "1200" gives 1200. Non-numeric or null content throws, the exception is
                // swallowed, and the previous count stays.
                wordCount = count!!.toInt()
            } catch (e: Exception) {
            }
        } else if (msgEven.type!!.contentEquals("book_change")) {
            // The header text is the string resource followed by EditorState.book. A null book is
            // appended as the text "null".
            bookText.text = this.getString(R.string.nav_header_subtitle) + EditorState.book
        } else if (msgEven.type!!.contentEquals("chara_change")) {
            characterText.text = this.getString(R.string.chapter) + EditorState.chapter
        } else if (msgEven.type!!.contentEquals("AddPic")) {
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // The formatted timestamp, with its space removed, becomes part of the temp file name.
            // The file is created before the picker opens, so picPath is ready when the result
            // comes back.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
            val curDate = Date()
            val dateText = formatter.format(curDate)
            picPath = FileUtils.createTempFile(this,"MiaD" + dateText.replace(" ", ""),"jpg").absolutePath
            startActivityForResult(intent, requestPickImage)
        } else if (msgEven.type!!.contentEquals("newMDFile")) {
            // The content waits in lastRequest until the user picks a location, and the title plus
            // ".md" is the suggested file name.
            lastRequest = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_TITLE,msgEven.title + ".md")
            startActivityForResult(intent, requestCreateFile)
        } else if (msgEven.type!!.contentEquals("newTxtFile")) {
            lastRequest = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_TITLE,msgEven.title + ".txt")
            startActivityForResult(intent, requestCreateFile)
        } else if (msgEven.type!!.contentEquals("newFile")) {
            lastRequest = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            // Here name is the base and title is the extension, so name "notes" with title "csv"
            // suggests "notes.csv".
            intent.putExtra(Intent.EXTRA_TITLE,msgEven.name + "." + msgEven.title)
            startActivityForResult(intent, requestCreateFile)
        } else if (msgEven.type!!.contentEquals("ToolbarHide")) {
            // Moves the toolbar up by its height, plus the status bar, plus 10 px, so it leaves
            // the screen completely. The listener is attached to the same ViewPropertyAnimator.
            toolbar.animate().translationY((-toolbar.height - DisplayUtils.getStatusBarHeight(this) - 10).toFloat()).setInterpolator(AccelerateDecelerateInterpolator())
            toolbar.animate().setListener(ToolbarHideListener())
        } else if (msgEven.type!!.contentEquals("ToolbarShow")) {
            // Translation 0 puts the toolbar back at its layout position.
            toolbar.animate().translationY(0f).setInterpolator(AccelerateDecelerateInterpolator())
            toolbar.animate().setListener(ToolbarShowListener())
        }
    }

    override fun finish() {
        if (finishing != true) {
            finishing = true
            // Tells listeners that the file-backed document may have changed.
            if (EditorState.fromFile) {
                MessageBus.getDefault().post(SimpleEvent("FileUpdate"))
            }
            if (isNewFile) {
                // A new document is posted as DataBaseAdd, carrying EditorState's id, book, online
                // fields and chapter.
                MessageBus.getDefault().post(DataBaseEvent("DataBaseAdd", 0, EditorState.id, "", "", "", EditorState.book, EditorState.onlineId, EditorState.isOnline, EditorState.chapter))
            } else {
                // documentInfo must be non-null here. An update is posted only when the document
                // is modified and wasSaved is false.
                if (editorFragment.documentInfo!!.isModified && wasSaved != true) {
                    MessageBus.getDefault().post(DataBaseEvent("DataBaseUpdate", 0, editorFragment.documentInfo!!.id, "", "", "", "", "", 0, ""))
                }
            }
            // If finish runs before onCreate has assigned fragments or viewPager, the lateinit
            // access throws and is caught here.
            try {
                fragments.clear()
                viewPager.adapter = null
            } catch (e: Exception) {
            }
            // Resets EditorState to its starting values so the next editor session does not
            // inherit this one. Note that fromFile is reset to true and mode to 1.
            EditorState.wasModified = false
            EditorState.fromFile = true
            EditorState.title = null
            EditorState.content = null
            EditorState.id = 0
            EditorState.lastPage = 0
            EditorState.onlineId = null
            EditorState.isOnline = 0
            EditorState.progress = 0
            EditorState.rank = 0
            EditorState.mode = 1
            super.finish()

        } else {
            // Later calls skip the events and the reset and only close the activity.
            super.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Copies the picked image's stream into the file at picPath. AddPicOk is posted only if no
        // IOException is thrown first. Both streams are closed in finally, and errors from closing
        // are ignored.
        if (requestCode == requestPickImage && resultCode == Activity.RESULT_OK) {
            intent?.data?.apply {
                var inputStream: InputStream?
                var outputStream: FileOutputStream?
                inputStream = null
                outputStream = null
                try {
                    inputStream = contentResolver.openInputStream(this)
                    val tempFile = File(picPath)
                    try {
                        outputStream = FileOutputStream(tempFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    FileUtils.copyStream(inputStream, outputStream)
                    MessageBus.getDefault().post(MessageEvent("AddPicOk", picPath))
                } catch (e: IOException) {
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e1: IOException) {
                    }
                    try {
                        outputStream?.close()
                    } catch (e1: IOException) {
                    }
                }
            }
        } else if (requestCode == requestCreateFile && resultCode == Activity.RESULT_OK) {
            // Writes lastRequest as UTF-8 into the chosen document. An IOException is shown as a
            // long toast, and the stream is closed in finally.
            intent?.data?.apply {
                var outputStream: OutputStream?
                outputStream = null
                try {
                    outputStream = contentResolver.openOutputStream(this)
                    // lastRequest must be non-null. It is set by the event that opened this
                    // picker, or restored from the bundle.
                    outputStream!!.write(lastRequest!!.toByteArray(StandardCharsets.UTF_8))
                } catch (e: IOException) {
                    Toast.makeText(this@EditorActivity, e.toString(), Toast.LENGTH_LONG).show()
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e1: IOException) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Transform Animation
        findViewById<View>(android.R.id.content).transitionName = intent.getStringExtra("trans")
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300L
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300L
        }

        super.onCreate(savedInstanceState)

        // Current Setting in SharedPreference
        settings = SettingsStore(this, "libvSettings")
        // Stores the deepText preference in EditorState, which later picks the icon tint and the
        // menu.
        EditorState.deepTextEnabled = settings.prefs.getBoolean("deepText", false)


        // The same preference chooses between the two editor layouts.
        if (settings.prefs.getBoolean("deepText", false)){
            setContentView(R.layout.activity_editor)
        }else{
            setContentView(R.layout.activity_editor_deep)
        }

        initEditor()
        // Restores from the keys written in onSaveInstanceState. Note that the "saved" key holds
        // wasModified.
        if (savedInstanceState != null) {
            EditorState.fromFile = savedInstanceState.getBoolean("fromFile")
            EditorState.id = savedInstanceState.getInt("id")
            EditorState.book = savedInstanceState.getString("book")
            EditorState.chapter = savedInstanceState.getString("chapter")
            EditorState.title = savedInstanceState.getString("title")
            EditorState.content = savedInstanceState.getString("content")
            EditorState.wasModified = savedInstanceState.getBoolean("saved")
            EditorState.onlineId = savedInstanceState.getString("onlineId")
            EditorState.isOnline = savedInstanceState.getInt("isOnline")
            EditorState.mode = savedInstanceState.getInt("mode")
            EditorState.rank = savedInstanceState.getInt("rank")
            // picPath is assigned only when the key exists, because it is lateinit and has no
            // default.
            savedInstanceState.getString("picPath")?.let { picPath = it }
            lastRequest = savedInstanceState.getString("lastRequest")
        } else {
            val values = intent
            if (values != null) {
                // NEW_FILE marks a new document, and no content is read from the intent.
                if (values.getBooleanExtra("NEW_FILE", false)) {
                    isNewFile = true
                } else if (EditorState.fromFile) {
                    isNewFile = true
                    val formatter = SimpleDateFormat("yyyy-MM-dd(HHmmss)")
                    val curDate = Date()
                    // The title defaults to a timestamp. For ACTION_VIEW it is replaced by the
                    // document's display name when one is found.
                    EditorState.title = formatter.format(curDate)
                    val action = intent.action
                    if (action != null) {
                        val resolver = contentResolver
                        val stringBuilder = StringBuilder()
                        // For a view intent the display name loses a trailing ".md", so "draft.md"
                        // becomes "draft" while "draft.txt" stays as it is.
                        if (Intent.ACTION_VIEW.contentEquals(action)) {
                            val uri = intent.data
                            val cursor = resolver.query(uri!!, null, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                val nameIndex =
                                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                                // getColumnIndex returns -1 when the column is missing, and then
                                // the timestamp title stays.
                                if (nameIndex != -1) {
                                    val displayName: String = cursor.getString(nameIndex)
                                    EditorState.title = displayName.removeSuffix(".md")
                                }
                            }
                            cursor?.close()
                            val url = intent.dataString
                            if (url != null) {
                                val uri1 = Uri.parse(url)
                                try {
                                    val reader =
                                        BufferedReader(
                                            InputStreamReader(
                                                resolver.openInputStream(
                                                    uri1
                                                )
                                            )
                                        )
                                    var line: String?
                                    reader.use {
                                        // readLine strips line endings and "\n" is added after
                                        // each line, so "a\r\nb" becomes "a\nb\n". The content
                                        // therefore always ends with a newline once any line was
                                        // read.
                                        while (reader.readLine().also { line = it } != null) {
                                            stringBuilder.append(line)
                                            stringBuilder.append("\n")
                                        }
                                    }
                                    reader.close()
                                } catch (ex: IOException) {
                                    ex.fillInStackTrace()
                                    Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show()
                                }
                                // Content is set even when reading failed, and then holds whatever
                                // was read before the error.
                                EditorState.content = stringBuilder.toString()
                            }
                        } else {
                            if (Intent.ACTION_SEND.contentEquals(action)) {
                                // SEND takes the text of the first clip item, and clipData must be
                                // non-null.
                                stringBuilder.append(intent.clipData!!.getItemAt(0).text)
                            } else if (Intent.ACTION_PROCESS_TEXT.contentEquals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                stringBuilder.append(intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
                                    .toString())
                            }
                            EditorState.content = stringBuilder.toString()
                        }
                    }
                }
            }
        }
        viewPager = findViewById(R.id.editor_viewpager)
        viewPager.isUserInputEnabled = true
        toolbar = findViewById(R.id.toolbar)
        backgroundImage = findViewById(R.id.main_image)
        // The back arrow is tinted according to deepTextEnabled.
        toolbar.navigationIcon = ThemeUtils.tintDrawable(
            R.drawable.arrowlei,
            this,
            EditorState.deepTextEnabled
        )
        // Back navigation goes through finish, so the events and the state reset still run.
        toolbar.setNavigationOnClickListener {
            finish()
        }

        if (EditorState.deepTextEnabled){
            toolbar.inflateMenu(R.menu.editor_deep_menu)
        }else{
            toolbar.inflateMenu(R.menu.editor_menu)
        }
        editorFragment = TextEditFragment()
        previewFragment = PreviewFragment()
        // The presenter is given this activity and the editor fragment created just above.
        presenter = EditorPresenter(this, editorFragment)
        val prefs = getSharedPreferences("libvSettings", MODE_PRIVATE)
        prefs.edit()
        firstRun = prefs.getBoolean("preFirst", false)
        fragments = ArrayList()
        // With mode 0 only the editor is shown. With preFirst true and wasModified true, the
        // preview comes first. Otherwise the editor comes first. For example, mode 1 with both
        // flags true gives [preview, editor].
        if (EditorState.mode == 0) {
            fragments.add(editorFragment)
        } else if (firstRun == true && EditorState.wasModified) {
            fragments.add(previewFragment)
            fragments.add(editorFragment)
        } else {
            fragments.add(editorFragment)
            fragments.add(previewFragment)
        }
        // The adapter hands out the instances held in this list.
        val adapter = EditorPagerAdapter(this, fragments)
        viewPager.adapter = adapter
        val instanceSettings  = SettingsStore(this, "libvSettings")
        // The page-change listener gets its own SettingsStore for the same preference file.
        viewPager.registerOnPageChangeCallback(PageChangeListener(instanceSettings,this))

        // EditorPage Background
        val sharedPreferences = getSharedPreferences("libvSettings", MODE_PRIVATE)
        sharedPreferences.edit()
        // Uses the custom "editimg" image when EditTextBg is on and the uri is not empty.
        // Otherwise it uses the bundled wallpaper if default_wall is on, and otherwise it loads
        // nothing.
        val uri = sharedPreferences.getString("editimg","") ?: ""
        val editbg = sharedPreferences.getBoolean("EditTextBg",false)
        val wall = sharedPreferences.getBoolean("default_wall",false)

        val view = findViewById<View>(R.id.edit)
        // The view with id edit must be a RelativeLayout, or this cast throws.
        val rl: RelativeLayout = view as RelativeLayout
        if (editbg == true && uri != "") {
            Glide.with(this).load(uri).placeholder(R.color.zero_background).into(backgroundImage)
            Glide.with(this).load(uri).placeholder(R.color.zero_background).into(backgroundImage)
        }else{
            if (wall == true){
                Glide.with(this).load(R.drawable.view_apl).placeholder(R.drawable.view_apl).into(backgroundImage)
                Glide.with(this).load(R.drawable.view_apl).placeholder(R.drawable.view_apl).into(backgroundImage)
            }
        }

        // The app bar and the toolbar both get the zero_background color resource.
        findViewById<AppBarLayout>(R.id.appbar).setBackgroundResource(R.color.zero_background)
        toolbar.setBackgroundResource(R.color.zero_background)

        // 全屏
        val rect = Rect()
        // The image height is the visible frame height plus the navigation bar plus twice the
        // status bar. For example, a frame of 2000, a nav bar of 100 and a status bar of 50 give
        // 2200. The image's layoutParams must be LinearLayout.LayoutParams.
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val linearLayout = backgroundImage.layoutParams as LinearLayout.LayoutParams
        linearLayout.height = (rect.bottom - rect.top + DisplayUtils.getNavBarHeight(
            this
        ) + DisplayUtils.getStatusBarHeight(this) * 2)

        // Init Toolbar Status Display
        savedOnOpen = EditorState.wasModified
        toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))
        // The title shows whether the document came from a file or is new.
        if (EditorState.fromFile) {
            toolbar.title = this.getString(R.string.editor_original_file)
        } else {
            toolbar.title = this.getString(R.string.new_doc)
        }
        if (!settings.prefs.getBoolean("deepText", false))
            // When deepText is off, the subtitle is drawn in opaque white.
            toolbar.setSubtitleTextColor(0xffffffff.toInt())

        ToolbarBinder.bind(toolbar, this)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Every key here is read back in onCreate when a bundle is present.
        outState.putBoolean("fromFile", EditorState.fromFile)
        outState.putInt("id", EditorState.id)
        outState.putString("book", EditorState.book)
        outState.putString("chapter", EditorState.chapter)
        outState.putString("title", EditorState.title)
        outState.putString("content", EditorState.content)
        outState.putBoolean("saved", EditorState.wasModified)
        outState.putString("onlineId", EditorState.onlineId)
        outState.putInt("isOnline", EditorState.isOnline)
        outState.putInt("mode", EditorState.mode)
        outState.putInt("rank", EditorState.rank)
        // Skips picPath while it is uninitialized, since reading a lateinit before assignment
        // throws.
        if (::picPath.isInitialized) outState.putString("picPath", picPath)
        outState.putString("lastRequest", lastRequest)
    }

     /**
      * Serves the given fragment list: the item count is the list size, and createFragment returns
      * the stored instance at that position.
      */
     inner class EditorPagerAdapter(activity: AppCompatActivity, var fragments: ArrayList<Fragment>) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    companion object {
        const val NONE = 0            //常量
    }

}
