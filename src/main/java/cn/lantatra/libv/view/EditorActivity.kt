/*
 * Runs the note editor screen. onCreate loads text from an incoming view, send or process-text
 * intent into the shared AppState, and sets up a ViewPager2 with an edit page and, unless
 * AppState.mode is 0, a preview page. It also styles the bars, toolbar and background from the
 * "libvSettings" preferences. Requests arrive as MsgEvent messages in event(), which updates
 * labels, animates the toolbar, or opens an image picker or a document-creation picker.
 * onActivityResult then finishes that work using pendingImagePath or pendingContent, which event()
 * must set before the launch. finish() posts the closing data events and only then resets the
 * AppState fields for the next editor session.
 */
package cn.lantatra.libv.view

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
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

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import o0000OoO.EventHelper

import o000O0Oo.AppState

import o000O0oO.DataEvent
import o000O0oO.FileUpdateEvent
import o000O0oO.MsgEvent

import o000OO0o.FileHelper
import o000OO0o.SettingsStore

import o000OOO.ToastHelper

import o000OOo0.ContextHelper
import o000OOo0.EditFragment
import o000OOo0.NavigationListener
import o000OOo0.PageListener
import o000OOo0.PreviewFragment
import o000OOo0.ToolbarMenuListener

import o000OooO.ImageLoader

import o00OO0oo.Bus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditorActivity : BaseActivity() {
    /**
     * Built in onCreate over the "libvSettings" store and read there for the deepText flag.
     */
    var settings: SettingsStore? = null
    /**
     * Updated by "changeWordCount" events; content that does not parse leaves the previous count.
     */
    var wordCount = 0
    var charaText: TextView? = null
    var bookText: TextView? = null
    var viewPager: ViewPager2? = null
    /**
     * Assigned in onCreate; finish() touches it inside a try, so an uninitialized access there is
     * swallowed.
     */
    lateinit var listFragment: ArrayList<Fragment>
    /**
     * The adapter hands these same instances to the pager instead of creating new fragments, so
     * dispatchKeyEvent can reach their editor views directly.
     */
    val editFragment = EditFragment()
    val previewFragment = PreviewFragment()
    var toolbar: Toolbar? = null
    var backgroundImage: ImageView? = null
    /**
     * Request codes let onActivityResult match a result to the picker that event() launched.
     */
    val pickImageRequest = 49
    val createFileRequest = 44
    /**
     * Points at the shared ContextHelper.instance, which onCreate rebinds to this activity.
     */
    var contextHelper: ContextHelper? = null
    /**
     * Read from "preFirst"; true puts the preview page before the edit page when both are shown.
     */
    var firstRun: Boolean = false
    /**
     * Absolute path of the file reserved for the picked image; event() sets it before launching
     * the picker, and onActivityResult copies into it.
     */
    var pendingImagePath: String? = null
    /**
     * Text to write into the document the user creates, kept because the system picker returns
     * only a URI.
     */
    var pendingContent: String? = null
    var lastRequest = -1
    /**
     * Chooses between posting DataBaseAdd and DataBaseUpdate in finish().
     */
    var newFile = false
    /**
     * Set by a "delete" event so that finish() posts no DataBaseUpdate for the removed entry.
     */
    var deleted = false
    var editMode = true

    /**
     * Handles key-down events, and any event whose key code is KEYCODE_UNKNOWN. If the body editor
     * has focus, its focus is cleared and requested again, the key goes straight to its onKeyDown,
     * and normal dispatch still runs. Otherwise the same is done for the title field. The null
     * checks cover the time before the fragment's views exist.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (null != event) {
            if (event.action == KeyEvent.ACTION_DOWN || event.keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                if (editFragment.editView != null) {
                    if (editFragment.editView!!.isFocused) {//如果EditView拥有焦点
                        editFragment.editView!!.clearFocus()//清除焦点
                        editFragment.editView!!.requestFocus()//请求获取焦点
                        //再把事件传递给EditView
                        editFragment.editView!!.onKeyDown(event.keyCode, event)
                        // Returning here skips the title-field check, so only one of the two
                        // fields receives the forwarded key.
                        return super.dispatchKeyEvent(event)
                    }
                }
            }
            if (event.action == KeyEvent.ACTION_DOWN || event.keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                if (editFragment.titleEdit != null) {
                    if (editFragment.titleEdit!!.isFocused) {//如果EditView拥有焦点
                        editFragment.titleEdit!!.clearFocus()//清除焦点
                        editFragment.titleEdit!!.requestFocus()//请求获取焦点
                        //再把事件传递给EditView
                        editFragment.titleEdit!!.onKeyDown(event.keyCode, event)
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Runs on the main thread because of the MAIN thread mode, so it can touch views. It branches
     * on the exact text of type, a type it does not know is ignored, and a null type throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msgEven: MsgEvent) {
        if (msgEven.type!!.contentEquals("changeWordCount")) {
            try {
                // Both a null content and non-numeric text throw inside the try and are swallowed.
                wordCount = msgEven.content!!.toInt()
            } catch (ignored: Exception) {
            }

        } else if (msgEven.type!!.contentEquals("delete")) {
            deleted = true
        } else if (msgEven.type!!.contentEquals("book_change")) {
            // The label is the resource prefix followed by the current AppState.bookName.
            bookText!!.text = getString(R.string.text_current_book) + AppState.bookName
        } else if (msgEven.type!!.contentEquals("chara_change")) {
            charaText!!.text = getString(R.string.text_current_chara) + AppState.charaName
        } else if (msgEven.type!!.contentEquals("AddPic")) {
            // Picks from the shared external images collection, limited to image MIME types.
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            // Spaces are removed before use, so the base name becomes "MiaD" followed by date and
            // time joined with no space.
            val date = SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date())
            val picFile = FileHelper.createFile(
                this,
                "MiaD" + date.replace(" ", ""), "jpg"
            )
            // The destination is reserved now because the picker only returns the chosen image's
            // URI later.
            pendingImagePath = picFile.absolutePath
            startActivityForResult(intent, pickImageRequest)
        } else if (msgEven.type!!.contentEquals("newMDFile")) {
            // Saved for onActivityResult, which writes it once the user has chosen where the
            // document goes.
            pendingContent = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            // Only a suggested name; the user may change it in the picker.
            intent.putExtra(Intent.EXTRA_TITLE, msgEven.name + ".md")
            startActivityForResult(intent, createFileRequest)
        } else if (msgEven.type!!.contentEquals("newTxtFile")) {
            pendingContent = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_TITLE, msgEven.name + ".txt")
            startActivityForResult(intent, createFileRequest)
        } else if (msgEven.type!!.contentEquals("newFile")) {
            pendingContent = msgEven.content
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            // The suggested name joins namePrefix and name with a dot, e.g. "notes" and "csv" give
            // "notes.csv".
            intent.putExtra(Intent.EXTRA_TITLE, msgEven.namePrefix + "." + msgEven.name)
            startActivityForResult(intent, createFileRequest)
        } else if (msgEven.type!!.contentEquals("ToolbarHide")) {
            // Moves the toolbar up by its height plus the status bar height plus 10 pixels so it
            // clears the top edge, e.g. 56 + 24 + 10 gives -90.
            toolbar!!.animate().translationY(
                (-(toolbar!!.height + ToastHelper.getStatusBarHeight(this) + 10)).toFloat()
            ).interpolator = AccelerateDecelerateInterpolator()
            toolbar!!.animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        } else if (msgEven.type!!.contentEquals("ToolbarShow")) {
            // A translation of 0 returns the toolbar to its laid-out position, undoing a hide.
            toolbar!!.animate().translationY(0f).interpolator =
                AccelerateDecelerateInterpolator()
            toolbar!!.animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Posts the closing events first, because DataBaseAdd carries AppState values that the reset
     * below clears. It then detaches the pager and resets AppState before the activity closes.
     */
    override fun finish() {
        EventHelper.send("changeStatusBar", "", Bus.getInstance())
        if (AppState.hasFile) {
            Bus.getInstance().post(FileUpdateEvent("FileUpdate"))
        }
        // Posted on every close, before the add or update message.
        Bus.getInstance().post(DataEvent("EditFinish", 0, 0, "", "", "", "", "", 0, ""))
        if (newFile) {
            Bus.getInstance().post(
                DataEvent(
                    "DataBaseAdd",
                    0,
                    AppState.dbId,
                    "",
                    "",
                    "",
                    AppState.bookName,
                    AppState.fileTitle,
                    AppState.charCount,
                    AppState.charaName
                )
            )
        } else {
            // An existing file is updated only if it was modified and not deleted during this
            // session.
            if (AppState.modified) {
                if (!deleted) {
                    Bus.getInstance().post(DataEvent("DataBaseUpdate", 0, AppState.dbId, "", "", "", "", "", 0, ""))
                }
            }
        }
        // Emptying the list and dropping the adapter releases the fragments; an uninitialized list
        // or a null pager throws, and that is swallowed.
        try {
            listFragment.clear()
            viewPager!!.adapter = null
        } catch (ignored: Exception) {
        }
        // Resetting sets hasFile to true and mode to 1, so the next session shows both pages and
        // may take intent content.
        AppState.modified = false
        AppState.hasFile = true
        AppState.fileDate = null
        AppState.content = null
        AppState.dbId = 0
        AppState.fileId = 0
        AppState.fileTitle = null
        AppState.charCount = 0
        AppState.fileFlag = 0
        AppState.editIndex = 0
        AppState.mode = 1
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window pans rather than resizes when the keyboard opens, so the page layout keeps
        // its height.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        settings = SettingsStore(this, "libvSettings")
        // The same flag chooses the layout, the bar styling and the toolbar menu below.
        AppState.deepText = settings!!.preferences.getBoolean("deepText", false)
        if (settings!!.preferences.getBoolean("deepText", false)) {
            setContentView(R.layout.activity_editor_dt)
        } else {
            setContentView(R.layout.activity_editor)
        }
        val immersionBar = ImmersionBar.with(this)
        if (AppState.deepText) {
            immersionBar.statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .titleBar(R.id.title_bar)
            immersionBar.navigationBarDarkIcon(true)
        } else {
            // A missing or unrecognized theme name falls through to colorPrimary.
            when (sharedPreferences.getString("theme", "")) {
                "Black" -> immersionBar.navigationBarColor(R.color.Black)
                "Red" -> immersionBar.navigationBarColor(R.color.Red)
                "Pink" -> immersionBar.navigationBarColor(R.color.Pink)
                "Purple" -> immersionBar.navigationBarColor(R.color.Purple)
                "Blue" -> immersionBar.navigationBarColor(R.color.Blue)
                "Green" -> immersionBar.navigationBarColor(R.color.Green)
                "Orange" -> immersionBar.navigationBarColor(R.color.Orange)
                "Brown" -> immersionBar.navigationBarColor(R.color.Brown)
                "Yellow" -> immersionBar.navigationBarColor(R.color.Yellow)
                "White" -> immersionBar.navigationBarColor(R.color.White)
                else -> immersionBar.navigationBarColor(R.color.colorPrimary)
            }
            immersionBar.titleBar(R.id.title_bar)
        }
        // None of the bar settings above take effect until init() runs.
        immersionBar.init()
        val intent = intent
        if (intent != null) {
            // With the NEW_FILE extra, no intent content is read.
            if (getIntent().getBooleanExtra("NEW_FILE", false)) {
                newFile = true
            } else {
                // Intent content is read only while AppState.hasFile is true; this path also marks
                // the session as a new file and stamps fileDate.
                if (AppState.hasFile) {
                    newFile = true
                    AppState.fileDate = SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(Date())
                    val action = intent.action
                    if (null != action) {
                        val contentResolver = contentResolver
                        val content = StringBuilder()
                        // Reads the URI line by line and appends "\n" after each line, so "a\nb"
                        // becomes "a\nb\n". On IOException a toast shows the error and
                        // AppState.content is left unchanged.
                        if (Intent.ACTION_VIEW.contentEquals(action)) {
                            val texturi = intent.dataString
                            if (texturi != null) {
                                val uri = Uri.parse(texturi)
                                try {
                                    val dataInputStream = contentResolver.openInputStream(uri)
                                    val inputStreamReader = InputStreamReader(dataInputStream)
                                    val reader = BufferedReader(inputStreamReader)
                                    reader.use {
                                        while (true) {
                                            val line = reader.readLine() ?: break
                                            content.append(line).append("\n")
                                        }
                                    }
                                    AppState.content = content.toString()
                                } catch (e: IOException) {
                                    e.fillInStackTrace()
                                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }  else {
                            if (Intent.ACTION_SEND.contentEquals(action)) {
                                val title = intent.clipData!!
                                // Only the first clip item's text is used.
                                content.append(title.getItemAt(0).text)
                            } else if (Intent.ACTION_PROCESS_TEXT.contentEquals(action)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    content.append(intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString())
                                }
                            }
                            // For any other action the builder is still empty, so AppState.content
                            // becomes "".
                            AppState.content = content.toString()
                        }
                    }
                }
            }
        }
        viewPager = findViewById(R.id.editor_viewpager)
        viewPager!!.isUserInputEnabled = true
        toolbar = findViewById(R.id.toolbar)
        backgroundImage = findViewById(R.id.main_image)
        toolbar!!.navigationIcon = ToastHelper.getIcon(R.drawable.back, this, AppState.deepText)
        toolbar?.setNavigationOnClickListener(NavigationListener(this, 0))
        if (AppState.deepText) {
            toolbar!!.inflateMenu(R.menu.menu_editor_dt)
        } else {
            toolbar!!.inflateMenu(R.menu.menu_editor)
        }
        // The helper is created once and kept across activities; only its activity reference is
        // replaced here.
        if (ContextHelper.instance == null) {
            ContextHelper.instance = ContextHelper(this)
        }
        val helper = ContextHelper.instance!!
        helper.activity = this
        contextHelper = helper
        val sp = getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val editor = sp.edit()
        firstRun = sp.getBoolean("preFirst", false)
        listFragment = ArrayList<Fragment>()
        // Mode 0 shows only the edit page. Any other mode shows two pages, ordered by firstRun.
        if (AppState.mode == 0) {
            listFragment.add(editFragment)
        } else {
            if(firstRun) {
                listFragment.add(previewFragment)
                listFragment.add(editFragment)
            } else {
                listFragment.add(editFragment)
                listFragment.add(previewFragment)
            }
        }
        val editorViewPagerAdapter = EditorFragmentAdapter(this, listFragment)
        viewPager!!.adapter = editorViewPagerAdapter
        val settingsStore = SettingsStore(this, "libvSettings")
        viewPager!!.registerOnPageChangeCallback(PageListener(settingsStore, this))
        val preferences = getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val mEditpreferences = preferences.edit()
        // A null stored path is turned into "" so the emptiness check below works.
        var backgroundPath = preferences.getString("editimg", "")
        if (backgroundPath == null) {
            backgroundPath = ""
        }
        val isEditTextBg = preferences.getBoolean("EditTextBg", false)
        val isDefaultWall = preferences.getBoolean("default_wall", false)
        val relativeLayout = findViewById<View>(R.id.edit) as RelativeLayout
        // A custom background needs both the EditTextBg switch and a non-empty path. Otherwise the
        // default wall loads if enabled, and if neither holds no image is loaded.
        if (isEditTextBg && !backgroundPath.contentEquals("")) {
            ImageLoader.with(this)
                .load(backgroundPath)
                .placeholder(R.color.Background).into(backgroundImage!!)
            ImageLoader.with(this)
                .load(backgroundPath)
                .placeholder(R.color.Background).into(backgroundImage!!)
        } else {
            if (isDefaultWall) {
                ImageLoader.with(this)
                    .load(R.drawable.ic_launcher_background)
                    .placeholder(R.drawable.ic_launcher_background).into(backgroundImage!!)
                ImageLoader.with(this)
                    .load(R.drawable.ic_launcher_background)
                    .placeholder(R.drawable.ic_launcher_background).into(backgroundImage!!)
            }
        }
        findViewById<AppBarLayout>(R.id.editor_bar).setBackgroundResource(R.color.Background)
        toolbar!!.setBackgroundResource(R.color.Background)
        // The visible frame gives the usable window height, used below to size the background.
        val r = Rect()                                            //获得Rect对象
        this.window.decorView.getWindowVisibleDisplayFrame(r)     //获得当前可视界面的矩形坐标
        val t = backgroundImage!!.layoutParams as LinearLayout.LayoutParams  //获得背景图片的LinearLayout.LayoutParams
        // Height is the visible frame plus the navigation bar plus the status bar, so the image
        // also spans the area behind both bars, e.g. 1800 + 48 + 24 = 1872.
        t.height = r.bottom - r.top + ToastHelper.getNavigationBarHeight(this) + ToastHelper.getStatusBarHeight(this)
        toolbar!!.setOnMenuItemClickListener(ToolbarMenuListener(this))
        // After the reset in finish() hasFile is true, so the "new file" title appears only when
        // hasFile was false on entry.
        if (AppState.hasFile) {
            toolbar!!.title = getString(R.string.text_title)
        } else {
            toolbar!!.title = getString(R.string.editor_new_file)
        }
        /**
         *  浅色主题时将subtitle的字体颜色设为白色
         */
        if (!settings!!.preferences.getBoolean("deepText", false)) {
            // Only the light theme gets a white subtitle; deepText keeps the default colour.
            toolbar!!.setSubtitleTextColor(Color.WHITE)
        }
    }

    /**
     * Cancelled results and unknown request codes fall through without any action.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequest && resultCode == Activity.RESULT_OK) {
            val localUri = data?.data
            if (localUri != null) {
                var mInput: InputStream? = null
                var mOutput: FileOutputStream? = null
                try {
                    mInput = contentResolver.openInputStream(localUri)
                    // Relies on event() having set pendingImagePath before launching the picker.
                    val lFile = File(pendingImagePath)
                    try {
                        mOutput = FileOutputStream(lFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    FileHelper.copy(mInput, mOutput)
                    // Subscribers get the copied file's path in the AddPicOk message.
                    Bus.getInstance().post(MsgEvent("AddPicOk",pendingImagePath!!))
                } catch (e: IOException) {
                    // The reserved image file is removed and the error is shown.
                    File(pendingImagePath).delete()
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input does
                    // not skip closing the output.
                    try {
                        mInput?.close()
                    } catch (ignored: IOException) {
                    }

                    try {
                        mOutput?.close()
                    } catch (ignored: IOException) {
                    }

                }
            }
        } else if (requestCode == createFileRequest && resultCode == Activity.RESULT_OK) {
            val localUri = data?.data
            if (localUri != null) {
                var mOutput: OutputStream? = null
                try {
                    mOutput = contentResolver.openOutputStream(localUri)
                    // String.toByteArray() encodes as UTF-8 by default.
                    mOutput!!.write(pendingContent!!.toByteArray())
                } catch (e: IOException) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()

                } finally {
                    try {
                        mOutput?.close()
                    } catch (ignored: IOException) {
                    }

                }
            }
        }
    }
    /**
     * Serves the list's prebuilt fragments by position instead of creating new ones; the item
     * count follows the list, so the list cleared in finish() leaves zero pages.
     */
    inner class EditorFragmentAdapter(activity: AppCompatActivity, listFragment: ArrayList<Fragment>) :
        FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
        var listFragment: ArrayList<Fragment> = listFragment
        override fun getItemCount(): Int {
            return listFragment.size
        }

        override fun createFragment(position: Int): Fragment {
            return listFragment[position]
        }

    }
    companion object {
        const val DEFAULT_MODE = 0
    }
}
