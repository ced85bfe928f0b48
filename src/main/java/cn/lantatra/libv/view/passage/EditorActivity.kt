/*
 * Runs a two-page editor in a ViewPager2 that switches between a PreviewFragment and an
 * EditFragment, with the open record held in the static EditState. onCreate fills EditState from a
 * saved Bundle, from a view, share or process-text intent, or from an "edit" deep link. It then
 * builds the Oooo0_2 object kept in the companion and hands it to both fragments and to the o0OO0o
 * presenter. Main-thread EventBus messages update labels, lock swiping, start image picking or
 * document creation, and onActivityResult finishes those jobs. finish posts database events once;
 * onDestroy clears editorState, so a later finish skips them.
 */
package cn.lantatra.libv.view.passage

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.o0OO0o
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.Oooo0_2
import androidx.viewpager2.widget.ViewPager2

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.libv.blur.BlurView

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

import core.EditState
import core.ImageUploader

import pager.EditorPagerAdapter

import app.page.sync.SyncMessage as BulletSpan
import app.page.sync.SyncRecord as DataBaseEvent
import app.page.sync.ValueHolder as SimpleEvent

import app.account.PreferencesStore as CursorOverlay

import app.account.DialogUtils
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX
import helper.AppContextHolder

import app.account.FileUtils

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import editor.ActivityCallback
import listener.BulletSpan as NavigationClick
import editor.PageListener
import editor.PreviewFragment
import editor.UploadCallback
import editor.EditFragment

import org.greenrobot.eventbus.ThreadMode

class EditorActivity : BaseActivity() {
    companion object{
        /**
         * Kept in the companion, so all instances share it. It is null before onCreate builds it
         * and after onDestroy; finish uses that nullness to decide whether to post database
         * events.
         */
        var editorState: Oooo0_2?=null
        var lastId = -1

    }
    var viewPager: ViewPager2? = null
    var toolbar: Toolbar? = null
    var menuPresenter: o0OO0o? = null
    var editFragment: EditFragment? = null
    var previewFragment: PreviewFragment? = null
    /**
     * Read from the "preFirst" preference in onCreate. Together with saved, it fixes the page
     * order, and canTogglePage relies on that same order.
     */
    var preFirst=false
    /**
     * The fragments in page order, handed to the pager adapter: only the preview in mode 0,
     * otherwise both pages.
     */
    lateinit var listFragment:ArrayList<Any>
    /**
     * Assigned early in onCreate. The methods that dereference it with !! throw if they are
     * reached before that.
     */
    var settings4: CursorOverlay? = null
    var bookLabel: TextView? = null
    var chapterLabel: TextView? = null
    var backgroundImage: ImageView? = null
    /**
     * Destination path chosen when "AddPic" is handled and read back in onActivityResult, where
     * the picked image is copied into it.
     */
    var tempImagePath: String? = null
    var blurView: BlurView? = null
    /**
     * A snapshot of EditState.saved taken in onCreate, so canTogglePage keeps matching the page
     * order built then even if EditState.saved changes later.
     */
    var saved = false
    /**
     * Set for NEW_FILE intents and for any intent with an action; it makes finish post DataBaseAdd
     * instead of considering DataBaseUpdate.
     */
    var newFile = false
    /**
     * finish posts DataBaseUpdate only while this is false.
     */
    var fromFile=false
    /**
     * Makes the event-posting part of finish run at most once; later calls go straight to
     * super.finish.
     */
    var finishing=false
    var userInputEnabled=true

    /**
     * Reads the preference live rather than the preFirst field. For example, with preFirst true
     * and saved true the order is [edit, preview], so index 0 is the edit page; with preFirst
     * false the order is [preview, edit] and index 1 is the edit page.
     */
    fun showDefaultPage(){
        if (settings4!!.preferences.getBoolean("preFirst", false)) {
            viewPager!!.setCurrentItem(0, true)
        }
        else {
            viewPager!!.setCurrentItem(1, true)
        }
    }

    /**
     * Returns true only while the edit fragment is showing. With preFirst and saved both true, the
     * edit page is index 0; otherwise it is index 1, hence the current item != 0 test. Mode 0 has
     * no edit page, so the answer is false.
     */
    fun canTogglePage(): Boolean{
        if(EditState.mode==0) return false
        if(preFirst&&saved){
            return viewPager!!.currentItem==0
        }
        else{
            return viewPager!!.currentItem!=0
        }
    }

    /**
     * Goes to the index opposite to showDefaultPage, chosen from the same live preference.
     */
    fun showAlternatePage(){
        if (settings4!!.preferences.getBoolean("preFirst", false)) {
            viewPager!!.setCurrentItem(1, true)
        }
        else {
            viewPager!!.setCurrentItem(0, true)
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the image picker apart from document
     * creation.
     */
    val pickImageRequest=49
    val createFileRequest=44
    /**
     * Holds text between a create-document request and its result; onActivityResult writes it to
     * the chosen document.
     */
    var pendingContent: String? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msgEven: BulletSpan){
        // The title selects the action and message carries its value. A null title throws here.
        val key=msgEven.title!!
        val value=msgEven.message
        when{
            key.contentEquals("book_change")->{
                bookLabel!!.text=getString(R.string.book_to_where)+ EditState.book
            }
            key.contentEquals("ban_moved")->{
                // The exact value "false" re-enables swiping, any other non-null value disables
                // it, and a null value throws.
                userInputEnabled=value!! == "false"
                viewPager!!.isUserInputEnabled=userInputEnabled
            }
            key.contentEquals("chara_change")->{
                chapterLabel!!.text=getString(R.string.chara_to_where)+ EditState.chapter
            }
            key.contentEquals("AddPic")->{
                val photoPickerIntent = Intent(Intent.ACTION_PICK, null)
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                // The time part uses hyphens and the space is removed next, so the file name has
                // no colons or spaces.
                val now: String = SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date())
                // The target path is fixed before the picker opens, so onActivityResult can copy
                // into it without knowing the source name.
                tempImagePath = FileUtils.createPicturesFile(this, "MiaD" + now.replace(" ", ""), "jpg"
                ).absolutePath
                startActivityForResult(photoPickerIntent, pickImageRequest)
            }
            key.contentEquals("AddPicOk")->{
                // The address goes in as Markdown at the cursor, as the notes editor inserts it.
                val input=editFragment!!.contentInput!!
                input.text.insert(input.selectionStart, "![]($value)")
            }
            key.contentEquals("newMDFile")->{
                pendingContent=value
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_TITLE, msgEven.key + ".md")
                startActivityForResult(intent, createFileRequest)
            }
            key.contentEquals("newTxtFile")->{
                pendingContent=value
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_TITLE, msgEven.key + ".txt")
                startActivityForResult(intent, createFileRequest)
            }
            key.contentEquals("newFile")->{
                pendingContent=value
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_TITLE, msgEven.oldContent + "." + msgEven.key)
                startActivityForResult(intent, createFileRequest)
            }
        }
    }

    /**
     * The first call posts database events and then closes. Any later call only closes.
     */
    override fun finish(){
        if(!finishing){
            finishing=true
            // Posted before the editorState check, so it goes out even when no database event
            // follows.
            if(EditState.fromFile) {
                EventBus.getDefault().post(SimpleEvent("FileUpdate"))
            }
            // editorState is null after onDestroy, and before onCreate has built it (the themed
            // base's signature check finishes there). In that case this finishes without posting
            // events.
            try{
                editorState!!
            }catch (e: Exception){
                super.finish()
                return
            }
            // A new record is added using the current EditState fields. An existing one is updated
            // only when editorState.OooO0O0 is true and fromFile is false, identified by
            // editorState.OooO00o.
            if(newFile){
                EventBus.getDefault().post(
                    DataBaseEvent(
                        "DataBaseAdd",0, EditState.id, "","", "", EditState.book, EditState.onlineId,  EditState.isOnline,  EditState.chapter
                ))
            }
            else{
                if(editorState!!.OooO0O0&&!fromFile){
                    EventBus.getDefault().post(
                        DataBaseEvent("DataBaseUpdate",0,editorState!!.OooO00o,"", "", "", "", "", 0, ""
                    ))
                }
            }
            super.finish()
        }
        else{
            super.finish()
        }
    }

    /**
     * Handles only RESULT_OK for the two request codes; other results go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        // Copies the picked image into tempImagePath. If the image-host settings are complete, it
        // uploads the copy; otherwise it inserts the local path.
        if (requestCode == pickImageRequest && resultCode == RESULT_OK) {
            val selectedImage = data?.data
            if (selectedImage != null) {
                try {
                    inputStream=contentResolver.openInputStream(selectedImage)
                    val file = File(tempImagePath!!)
                    try {
                        outputStream = FileOutputStream(file)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    FileUtils.copyStream(inputStream, outputStream)
                    // Upload happens only when pic_bed is true and both URL and token are
                    // non-empty. For example, pic_bed true with an empty token falls back to
                    // posting the local path.
                    if(settings4!!.preferences.getBoolean("pic_bed", false)){
                        val picBedUrl=settings4!!.getString("pic_bed_url", "")
                        val picBedToken=settings4!!.getString("pic_bed_token", "")
                        if(picBedUrl!=""&& picBedToken!=""){
                            val title=getString(R.string.uploading)
                            val message=getString(R.string.uploading_warn)
                            val builder = AlertDialogBuilder(this)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            val layoutInflater: LayoutInflater = layoutInflater

                            val view: View = layoutInflater.inflate(R.layout.loading_indicator, null)
                            builder.setView(view)
                            // The dialog cannot be dismissed by the user; it is passed to
                            // UploadCallback along with this activity.
                            builder.setCancelable(false)
                            val loadingDialog = builder.show()
                            val uploadFile = File(tempImagePath!!)
                            ImageUploader.getInstance().upload(picBedUrl,
                                picBedToken,
                                uploadFile,
                                UploadCallback(0,this,loadingDialog))
                            }
                        else {
                                // The post is received by this activity's own "AddPicOk" branch,
                                // which inserts the path at the cursor.
                                BulletSpan("AddPicOk", tempImagePath!!).also {
                                    EventBus.getDefault().post(it)
                                }
                            }
                        }
                    else {
                        BulletSpan("AddPicOk", tempImagePath!!).also {
                            EventBus.getDefault().post(it)
                        }
                    }
                }
                catch(e: Exception){
                    // A SecurityException additionally triggers a READ_EXTERNAL_STORAGE request
                    // with an explanation dialog. The toast is shown for every failure.
                    if(e is SecurityException){
                        PermissionX.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE).onExplainRequestReason { scope, deniedList ->
                            scope.showRequestReasonDialog(deniedList, getString(R.string.read_failed), getString(android.R.string.ok))
                        }.request { _, _, _ -> }
                    }
                    DialogUtils.showAppToast(getString(R.string.read_failed) + ":" + e.localizedMessage)
                }
                finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close()
                        }
                    } catch (e: IOException) {
                        /* ignore */
                    }
                    try {
                        if (outputStream != null) {
                            outputStream.close()
                        }
                    } catch (e: IOException) {
                        /* ignore */
                    }
                }

            }
        }
        // 其他请求
        else if(requestCode==createFileRequest&&resultCode== RESULT_OK){
            // With no returned URI nothing is written, and pendingContent stays as it was.
            val uri = data?.data
            uri?.let {
                try {
                    outputStream=contentResolver.openOutputStream(it)
                    // A failure while writing is reported in a toast; the chosen document may be
                    // empty or partial.
                    outputStream!!.write(pendingContent!!.toByteArray(StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    DialogUtils.showAppToast(e.localizedMessage ?: e.toString())
                }
                finally {
                    try {
                        if (outputStream != null) {
                            outputStream!!.close()
                        }
                    } catch (e: IOException) {
                        /*
                ignore
                */
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features have to be requested before the content is added, so this comes before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        val transName=intent.getStringExtra("trans")
        // The transition name from the "trans" extra must match the caller's shared element. Both
        // directions use a 250 ms container transform on the content view.
        findViewById<View>(android.R.id.content).transitionName=transName
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition= MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250
        }
        window.sharedElementReturnTransition= MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250
        }
        super.onCreate(savedInstanceState)
        // The layout draws behind the system bars, so the insets listener below pads the app bar
        // by the top system-bar inset.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            window.isNavigationBarContrastEnforced = false
        }
        settings4 = CursorOverlay(this,"libvSettings")
        // The "deepText" preference picks the layout, so both layouts need every view id looked up
        // later.
        if(settings4!!.preferences.getBoolean("deepText", false)) {
            setContentView(R.layout.activity_editor)
        }
        else {
            setContentView(R.layout.listview_layout)
        }
        // A saved Bundle wins over the intent. The keys match onSaveInstanceState; category, the
        // timestamps and theme are not restored.
        if(savedInstanceState!=null){
            EditState.fromFile=savedInstanceState.getBoolean("fromFile")
            EditState.id=savedInstanceState.getInt("id")
            EditState.book=savedInstanceState.getString("book")
            EditState.chapter=savedInstanceState.getString("chapter")
            EditState.title=savedInstanceState.getString("title")
            EditState.content=savedInstanceState.getString("content")
            EditState.saved=savedInstanceState.getBoolean("saved")
            EditState.onlineId=savedInstanceState.getString("onlineId")
            EditState.isOnline=savedInstanceState.getInt("isOnline")
            EditState.mode=savedInstanceState.getInt("mode")
            EditState.rank=savedInstanceState.getInt("rank")
        }
        else{
            val intent = intent
            if (intent != null) {
                // For NEW_FILE only the flag is set, and EditState keeps whatever the caller put
                // there.
                val isNewFile = intent.getBooleanExtra("NEW_FILE", false)
                if(isNewFile){
                    newFile=true
                }
                else{
                    val action = getIntent().action
                    // Any action resets EditState to a fresh unsaved record: id -1, onlineId
                    // "undefined", fromFile and newFile true. The title defaults to a timestamp in
                    // the "yyyy-MM-dd(HHmmss)" pattern.
                    if(action!=null){
                        EditState.content=null
                        EditState.saved=false
                        EditState.title=null
                        EditState.fromFile= false
                        EditState.onlineId = "undefined"
                        EditState.id=-1
                        EditState.category=0
                        EditState.isOnline=0
                        EditState.rank=0
                        val now: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                        EditState.modifiedTime=now
                        EditState.createdTime=now
                        EditState.fromFile=true
                        newFile=true
                        val now1: String = SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(Date())
                        EditState.title=now1
                        val resolver = contentResolver
                        val builder = StringBuilder()
                        if (Intent.ACTION_VIEW==action) {
                            val uri: Uri = getIntent().data!!
                            val cursor: Cursor? = resolver.query(uri, null, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                val columnIndex= cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                if(columnIndex!=-1){
                                    val file = cursor.getString(columnIndex)
                                    // The display name becomes the title with only a ".md" suffix
                                    // removed, so "notes.md" gives "notes" and "notes.txt" stays
                                    // "notes.txt".
                                    EditState.title=file.removeSuffix(".md")
                                }
                            }
                            cursor?.close()

                            val file = getIntent().dataString
                            if(file!=null){
                                val filePath = Uri.parse(file)
                                var openedReader: BufferedReader? = null
                                try {
                                    val inputStream = resolver.openInputStream(filePath)
                                    val reader = BufferedReader(InputStreamReader(inputStream))
                                    openedReader = reader
                                    // Each line is appended with "\n", so a file without a final
                                    // newline gains one. After an IOException, content is whatever
                                    // was read before the failure.
                                    var aLine= reader.readLine()
                                    while (aLine != null) {
                                        builder.append(aLine) // 将内容存入stringBuilder
                                        builder.append("\n")
                                        aLine= reader.readLine()
                                    }
                                    reader.close()
                                }
                                catch (e: IOException) {
                                    e.fillInStackTrace()
                                    DialogUtils.showAppToast(getString(R.string.read_failed) + ":" + e.localizedMessage)
                                }
                                finally {
                                    try {
                                        openedReader?.close()
                                    } catch (e: IOException) {
                                        /* ignore */
                                    }
                                }
                                EditState.content=builder.toString()
                            }
                        }
                        else {
                            if(Intent.ACTION_SEND == action){
                                // Only the first clip item's text is used. A missing clipData
                                // throws. Actions other than send or process-text leave the
                                // content empty.
                                val clipDescription: ClipData =getIntent().clipData!!
                                builder.append(clipDescription.getItemAt(0).text)
                            }
                            else if(Intent.ACTION_PROCESS_TEXT==action&& Build.VERSION.SDK_INT>=23){
                                builder.append(getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT).toString())
                            }
                            EditState.content=builder.toString()
                        }
                    }
                    else if(intent.data!=null){
                        val uri: Uri = intent.data!!
                        // ignoreCase is false, so only the lowercase host "edit" matches. A null
                        // host does not match.
                        if(uri.host.equals("edit", false)){
                            val link = intent.data!!.getQueryParameter("link")
                            if(link!=null){
                                // link has the form book/chapter/title
                                val parts = link.split("/")
                                // For example, "B/C/T" sets book B, chapter C and title T. A
                                // fourth segment is ignored and fewer than three change nothing.
                                // id -2 marks a record opened this way.
                                if(parts.size>=3){
                                EditState.book=parts[0]
                                EditState.chapter=parts[1]
                                EditState.title=parts[2]
                                EditState.id=-2
                                }
                            }
                        }
                    }
                }
            }
        }
        // Built only after EditState is settled, then shared with both fragments and the o0OO0o
        // presenter.
        editorState = Oooo0_2(EditState.id, EditState.saved, EditState.isOnline, this)
        viewPager = findViewById(R.id.viewPager)
        val context=this
        viewPager!!.isUserInputEnabled=true
        toolbar = findViewById(R.id.toolbar)
        backgroundImage= findViewById(R.id.background_image)
        toolbar!!.navigationIcon =AppContextHolder.tintedIcon(context,R.drawable.ic_arrow_back,EditState.isDark)
        toolbar?.setNavigationOnClickListener(NavigationClick(context, 3))

        if(EditState.isDark) toolbar!!.inflateMenu(R.menu.edit_menu_dark)
        else toolbar!!.inflateMenu(R.menu.edit_menu_light)
        blurView = findViewById<BlurView>(R.id.blurView)
        val appBarLayout= findViewById<View>(R.id.appBarLayout)
        val edit2= findViewById<View>(R.id.edit2)
        val windowBackground = window.decorView.background
        val useGaussianBlur = settings4!!.preferences.getBoolean("use_gaussian_blur", false)

        // The dark flag picks a white edit2 background and blur overlay, otherwise black; the blur
        // is set up only when "use_gaussian_blur" is on.
        if (EditState.isDark) {
            edit2.setBackgroundColor(Color.WHITE)
            if(useGaussianBlur){
                blurView!!.blurWith(viewPager!!).apply {
                    background = windowBackground
                    overlayColor = Color.WHITE
                    radius = 8f
                }
            }
        } else {
            edit2.setBackgroundColor(Color.BLACK)
            if(useGaussianBlur){
                blurView!!.blurWith(viewPager!!).apply {
                    background = windowBackground
                    overlayColor = Color.BLACK
                    radius = 8f
                }
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.dynamic_island)) { _, insets ->
            appBarLayout.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0)
            insets
        }
        previewFragment = PreviewFragment()
        editFragment= EditFragment()
        previewFragment!!.state = editorState!!
        editFragment!!.calculator = editorState!!
        menuPresenter = o0OO0o(context, editorState!!)
        val settings2=getSharedPreferences("libvSettings", MODE_PRIVATE)
        val editor2: SharedPreferences.Editor = settings2.edit()
        preFirst=settings2.getBoolean("preFirst",false)
        listFragment= ArrayList()
        // Page order: mode 0 shows the preview alone; otherwise edit comes first only when
        // preFirst and saved are both true.
        if(EditState.mode==0){
            listFragment.add(previewFragment!!)
        }
        else{
            if(preFirst&&EditState.saved){
                listFragment.add(editFragment!!)
                listFragment.add(previewFragment!!)
            }
            else{
                listFragment.add(previewFragment!!)
                listFragment.add(editFragment!!)
            }
        }
        val adapter=EditorPagerAdapter(context)
        adapter.fragments=listFragment
        viewPager!!.adapter=adapter
        // A limit of 2 keeps both pages created while the other page is showing.
        viewPager!!.offscreenPageLimit=2
        val sp2= CursorOverlay(this,"libvSettings")
        val listener= PageListener(sp2,this)
        viewPager!!.registerOnPageChangeCallback(listener)
        val settings= getSharedPreferences("libvSettings", MODE_PRIVATE)
        val editor = settings.edit()
        // Theme 2 uses "dark_edit_img" instead of "light_edit_img". A non-empty path is loaded
        // first; otherwise "default_wall" loads the stored drawable id or a built-in fallback;
        // otherwise nothing is loaded.
        var editorImage = settings.getString("light_edit_img", "") ?: ""
        if(EditState.theme==2){
            editorImage = settings.getString("dark_edit_img", "") ?: ""
        }
        val good=settings.getBoolean("default_wall",false)
        when{
            editorImage !="" -> {
                Glide.with(this).load(editorImage)
                    .placeholder(R.color.deepmd)
                    .into(backgroundImage!!)
            }
            good->{
                if(EditState.theme==2) {
                    var wid: Int= settings.getInt("dark_default_wall_paper_id", -1)
                    if(wid==-1){
                        wid=R.drawable.wp8017140_dark_art
                    }
                    Glide.with(this).load(wid)
                        .placeholder(R.drawable.wp8017140_dark_art)
                        .into(backgroundImage!!)
                }
                else{
                    var wid: Int= settings.getInt("light_default_wall_paper_id", -1)
                    if(wid==-1){
                        wid= R.drawable.wp3440135
                    }
                    Glide.with(this).load(wid)
                        .placeholder(R.drawable.wp3440135)
                        .into(backgroundImage!!)
                }
            }

        }
        val appBar=findViewById<AppBarLayout>(R.id.appBarLayout)
        appBar.setBackgroundResource(R.color.deepmd)
        val ImgRect:Rect=Rect()
        window.decorView.getWindowVisibleDisplayFrame(ImgRect)
        val lp2 = backgroundImage!!.layoutParams as LinearLayout.LayoutParams
        val height = DialogUtils.getStatusBarHeight(context) + ImmersionBar.getActionBarHeight(this)
        // The image height is status bar plus action bar plus twice the navigation bar; for
        // example 80 + 160 + 2×100 gives 440 pixels.
        val height1 = height + DialogUtils.getNavigationBarHeight(this)*2
        lp2.height = height1
        saved=EditState.saved
        toolbar!!.setOnMenuItemClickListener(ActivityCallback(context))
        // The title shows whether the record came from a file, using the static EditState.fromFile
        // rather than the field.
        if (EditState.fromFile){
            toolbar!!.title=getString(R.string.saved_md)

        }
        else{
            toolbar!!.title=getString(R.string.editor_title)
        }

        // In the light theme, title and subtitle are drawn white.
        if (!EditState.isDark){
            toolbar!!.setTitleTextColor(Color.WHITE)
            toolbar!!.setSubtitleTextColor(Color.WHITE)

        }

        ImmersionBar.with(this).titleBar(toolbar).init()

    }

    override fun onDestroy() {

        // Clearing this makes a finish after destruction skip the database events.
        editorState=null

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the same keys that onCreate restores, so a recreated activity rebuilds EditState
        // without the intent.
        super.onSaveInstanceState(outState)
        outState.putBoolean("fromFile",EditState.fromFile)
        outState.putInt("id",EditState.id)
        outState.putString("book",EditState.book)
        outState.putString("chapter",EditState.chapter)
        outState.putString("title",EditState.title)
        outState.putString("content",EditState.content)
        outState.putBoolean("saved",EditState.saved)
        outState.putString("onlineId",EditState.onlineId)
        outState.putInt("isOnline",EditState.isOnline)
        outState.putInt("mode",EditState.mode)
        outState.putInt("rank",EditState.rank)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Blurring runs only while the window has focus.
        if(!hasFocus){
            blurView?.controller?.setEnabled(false)
        }
        else{
            blurView?.controller?.setEnabled(true)
        }
    }
}
