/*
 * Hosts the text editor screen. It loads a titled body from the previous session, from a file
 * path, or from a stored mark record, shows it for editing, and offers menu actions to save,
 * encrypt, export, share as an image, bulk replace and delete. The body's single source is the
 * keyword LiveData of the activity-scoped SearchViewModel: code changes the body through
 * setKeyword, and an observer copies each new value into content_input. Store results return
 * through onDataLoaded, keyed by a type code, and through notifyUpdate. EventBus SyncMessage
 * events reach Event only between onStart and onStop. Much state is shared through
 * ThemedFragment's fields, and setupToolbar must run before the other methods because it fills the
 * lateinit fields they read.
 */
package app.editor.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.bmob.v3.BmobObject
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.lantatra.libv.bean.Mark
import cn.lantatra.libv.bean.MarkDate
import cn.lantatra.libv.weight.ExpandableLayout
import cn.lantatra.libv.widget.MiaDEditView
import cn.lantatra.libv.widget.ObservableScrollView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EmptyStackException
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.account.ActivityViewHolder
import app.account.ClearAnimationAction
import app.account.ContentDecryptor
import app.account.DialogCancelListener
import app.account.DialogDismissListener
import app.account.DialogUtils
import app.account.FileUtils
import app.account.KeyboardHeightProvider
import app.account.MarkdownFetchThread
import app.account.PreferencesStore
import app.account.RemoveListenerAction
import app.account.ResizeAnimationAction
import app.account.TranslateAnimator
import app.account.ValidateTask
import app.account.ViewDetachListener
import app.account.ViewHeightListener
import app.account.callback.CipherHelper
import app.account.callback.CryptoHelper
import app.account.callback.JsBridge
import app.account.callback.OnScrollChangedListener
import app.account.callback.MarkStore
import app.account.callback.TagListener
import app.editor.save.DocumentSaver
import app.editor.ui.CancelClickListener
import app.editor.ui.ClearClickListener
import app.editor.ui.EditorHelper
import cn.lantatra.libv.R
import app.page.sync.SyncMessage
import app.page.sync.SyncRecord
import app.theme.ui.BaseFragment
import app.theme.ui.ThemedFragment
import app.ui.viewmodel.SearchViewModel

/**
 * Serves as the scroll listener of scrollView and implements the ExportCallback methods;
 * setupToolbar passes this instance to MarkStore's constructor and registers it with scrollView.
 */
class EditorActivity : BaseFragment(), OnScrollChangedListener, ExportCallback {
    /**
     * True when the bottom panel should stay open. onKeyboardShown resets it to false.
     * onKeyboardHidden reads it to choose between hiding action_box and expanding
     * expandableParagraphParent, and the handler reads it to pick the scroll target.
     */
    var isBottomDisplay: Boolean = false
    /**
     * Message codes for handler: 5 asks for a scroll restore and 6 hides title_input, so the two
     * values only need to differ.
     */
    val scrollMessage: Int = 5
    val hideTextMessage: Int = 6
    /**
     * Set to true in setupToolbar whenever the title panel starts collapsed.
     */
    var isFirst: Boolean = false
    /**
     * Vertical offset before the latest scroll change, stored by onScrollChanged; scrollY holds
     * the offset after it.
     */
    var oldScrollY: Int = 0
    var keyBoardIsOpen: Boolean = false
    lateinit var btnRightMove: ImageButton
    lateinit var btnLeftMove: ImageButton
    lateinit var btnAll: ImageButton
    /**
     * tag_list and content_list are parallel: index i of each comes from the same record in
     * onDataLoaded type 2. The book dialog relies on that alignment to map a chosen label back to
     * its tag.
     */
    val tag_list: ArrayList<String> = ArrayList()
    val chara_list: ArrayList<String> = ArrayList()
    /**
     * Paired with chara_list by index and filled together in onDataLoaded type 110; the character
     * dialog shows these entries and passes chara_list as the matching ids.
     */
    val charaMoodList: ArrayList<String> = ArrayList()
    val content_list: ArrayList<String> = ArrayList()
    lateinit var btnRedo: ImageButton
    lateinit var btnUndo: ImageButton
    lateinit var btnTabing: ImageButton
    lateinit var content_input: MiaDEditView
    lateinit var expandableParagraphParent: ExpandableLayout
    lateinit var expandableLayout: ExpandableLayout
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var action_box: CardView
    /**
     * Cipher for the body. setupToolbar assigns a CipherHelper, and the save and look menu actions
     * and every ContentDecryptor call here go through it.
     */
    lateinit var record: CryptoHelper
    lateinit var scrollView: ObservableScrollView
    var scrollY: Int = 0
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment, and handleMessage's view changes run on that thread.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 处理接收的消息
            if (msg.what == scrollMessage) {
                // keyBoardIsOpen is set to true in onKeyboardShown and to false in
                // onKeyboardHidden. With that value and the bottom panel shown, the view returns to
                // the previous scroll offset; otherwise it returns to the latest one.
                if (keyBoardIsOpen && isBottomDisplay) {
                    scrollView.smoothScrollTo(0, oldScrollY)
                } else {
                    scrollView.smoothScrollTo(0, scrollY)
                }
                ScrollCount = 0
            } else if (msg.what == hideTextMessage) {
                // hideTextMessage hides the title field with GONE, which also removes the space it
                // took in the layout.
                title_input!!.visibility = View.GONE
            }
        }
    }
    var ScrollCount: Int = 0
    /**
     * Nullable, but assigned in setupToolbar. Every later use dereferences it with !!, so a method
     * that touches it before setupToolbar throws NullPointerException.
     */
    var title_input: EditText? = null

    /**
     * Wraps content_input for image insertion and for clearing; built in setupToolbar.
     */
    lateinit var images: EditorHelper
    /**
     * Activity-scoped view model whose keyword value is the editor body. Because ViewModelProvider
     * is given parentActivity, other fragments of the same activity receive this same instance.
     */
    lateinit var markViewModel: SearchViewModel

    /** SharedPreferences  */
    lateinit var store: PreferencesStore
    /**
     * Assigned a MarkStore opened on parentActivity in setupToolbar; used to load, query and
     * insert mark, book and Chara records.
     */
    lateinit var txt: JsBridge
    /**
     * Last image link inserted from an AddPicOk event, kept so that a repeated event with the same
     * link inserts the image only once.
     */
    var lastUrls: String = ""
    /**
     * Export folder, set in setupToolbar to the external storage root plus "/MarkDownL/". Event
     * appends the title and the extension to it.
     */
    var rootPath: String? = null
    /**
     * Built in setupToolbar from the view model, store, cipher and title field, then installed as
     * markViewModel.filterListener. notifyUpdate reads its saveDate.
     */
    lateinit var editHelper: DocumentSaver

    /**
     * Receives SyncMessage events on the main thread while registered, which is from onStart to
     * onStop. The title selects the action and the message carries its argument; title!! throws
     * for a message with a null title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(syncMessage: SyncMessage) {
        if (syncMessage.title!!
                .contentEquals("Save_permission_ok")
        ) {
            // For Save_permission_ok the message is a file extension. "pic" and "html" do nothing
            // here, and any other extension starts an export.
            if (!syncMessage.message!!.contentEquals("pic")) {
                if (!syncMessage.message!!.contentEquals("html")) {
                    // Example: rootPath ".../MarkDownL/", lastTheme "Notes" and message "txt" give
                    // ".../MarkDownL/Notes.txt". ValidateTask also receives the current title and
                    // the keyword value, and a null keyword would throw at the !!.
                    val filePath: String =
                        rootPath + ThemedFragment.lastTheme + "." + syncMessage.message!!
                    ValidateTask(
                        parentActivity,
                        filePath,
                        title_input!!.text.toString(),
                        markViewModel.keyword.value!!,
                        ResultHandler(this)
                    ).execute()
                }
            }
        } else if (syncMessage
                .title!!
                .contentEquals("set_sync_yes")
        ) {
            // The two sync messages set userName to the marker strings "undefined" and "no", which
            // the delete and sync-toggle menu actions test for.
            ThemedFragment.userName = "undefined"
        } else if (syncMessage
                .title!!
                .contentEquals("set_sync_no")
        ) {
            ThemedFragment.userName = "no"
        } else if (syncMessage
                .title!!
                .contentEquals("posChange")
        ) {
            // Scrolls back to the offset last stored in ThemedFragment.pageIndex, which
            // onScrollChanged updates on every scroll.
            scrollView.smoothScrollTo(0, ThemedFragment.pageIndex)
        } else if (syncMessage
                .title!!
                .contentEquals("AddPicOk")
        ) {
            // Compares against the previous link, so the same AddPicOk message posted twice in a
            // row adds the image once. A different link in between makes the old one insertable
            // again.
            if (lastUrls != syncMessage.message.toString()) {
                images.insertImage("", syncMessage.message)
                lastUrls = syncMessage.message.toString()
            }
        } else if (syncMessage
                .title!!
                .contentEquals("OpenKeyBoard")
        ) {
            // Passing selectionStart as the only index collapses any selection to its start before
            // the keyboard opens.
            content_input.setSelection(content_input.selectionStart)
            /**
             * 文本输入框获取焦点
             */
            content_input.requestFocus()
            /**
             * 弹出键盘
             */
            DialogUtils.showKeyboardDeferred(parentActivity, content_input)

        }
    }

    /**
     * Left empty; the character lists are filled by onDataLoaded type 110 instead.
     */
    override fun onCharaLoaded(relateFiles: List<MarkDate>, type: Int) {}

    /**
     * Keeps the newest and previous vertical offsets. pageIndex is shared, so the posChange event
     * can scroll back to the same place.
     */
    override fun onScrollChanged(
        scrollView: ObservableScrollView,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {
        scrollY = y
        ThemedFragment.pageIndex = y
        oldScrollY = oldy
    }

    /**
     * Dispatches on type, the code given to the query that produced dataList. Codes -7, 2, 93 and
     * 110 have their own branches, and any other value falls to the last one. Branches -7 and 93
     * and the final else index the list directly, so they need at least one record.
     */
    override fun onDataLoaded(dataList: List<MarkDate>, type: Int) {
        // Uses the last record: its decrypted content becomes the body through setKeyword, its
        // title fills title_input, and the same decrypted text is also posted as EditUpdata.
        if (type == -7) {
            markViewModel.setKeyword(
                ContentDecryptor.decryptContent(dataList[dataList.size - 1].content, store, record)
            )
            title_input!!.setText(dataList[dataList.size - 1].title)
            EventBus.getDefault().post(
                SyncMessage(
                    "EditUpdata",
                    ContentDecryptor.decryptContent(dataList[dataList.size - 1].content, store, record)
                )
            )
        } else if (type == 2) {
            // Rebuilds both lists from scratch so that entries from a previous load do not remain;
            // the loop also changes the records inside dataList.
            tag_list.clear()
            content_list.clear()
            for (i in 0 until dataList.size) {
                val tag = dataList[i].tag
                val currentTag = ThemedFragment.userToken
                // 标记当前所属的书籍
                if ((tag as String).contentEquals(currentTag)) {
                    dataList[i].content = dataList[i].content + " <-"
                }
                tag_list.add(dataList[i].tag)
                content_list.add(dataList[i].content)
            }
        } else if (type == 93) {
            // setupToolbar's id query passes 93. Record 0 supplies the title and the raw body, and
            // both are kept in ThemedFragment for later saves.
            ThemedFragment.lastTheme = dataList[0].title
            title_input!!.setText(ThemedFragment.lastTheme)
            ThemedFragment.lastLanguage = dataList[0].content
            // With safe_auto on, the stored body is decrypted before display; otherwise it is
            // shown as stored. The two posts that follow run even when the body is null.
            if (ThemedFragment.lastLanguage != null) {
                if (store.preferences.getBoolean("safe_auto", false)) {
                    markViewModel.setKeyword(
                        ContentDecryptor.decryptContent(ThemedFragment.lastLanguage, store, record)
                    )
                } else {
                    markViewModel.setKeyword(ThemedFragment.lastLanguage)
                }
            }
            EventBus.getDefault().post(SyncMessage("changeWordCount", ""))
            EventBus.getDefault().post(SyncMessage("PreView", ""))
        } else if (type == 110) {
            // Same pattern as type 2, applied to characters. Records whose chara equals
            // ThemedFragment.nullText get " <-" added to their content, and chara!! throws for a
            // record without one.
            chara_list.clear()
            charaMoodList.clear()
            for (i in 0 until dataList.size) {
                val chara: String = dataList[i].chara!!
                val currentChara = ThemedFragment.nullText
                // 标记当前关联的人物
                if (chara.contentEquals(currentChara)) {
                    dataList[i].content = dataList[i].content + " <-"
                }
                chara_list.add(dataList[i].chara!!)
                charaMoodList.add(dataList[i].content)
            }
        } else {
            // Any other type code stores the id of the first record as ThemedFragment.fontColor.
            // setupToolbar later uses that value for its type 93 id query.
            ThemedFragment.fontColor = dataList[0].id
        }
    }

    /**
     * Only results for the mark table are handled; results for other tables are ignored.
     */
    override fun notifyUpdate(success: Boolean, action: String, table: String, code: Int) {
        if (table.contentEquals("mark")) {
            // The success flag is kept in ThemedFragment.isDarkTheme. onCreateOptionsMenu and
            // setupToolbar read it afterwards to choose the menu and to decide whether to collapse
            // the title.
            ThemedFragment.isDarkTheme = success
            if (!success) {
                DialogUtils.showAppToast(
                    getString(R.string.App_name_full) + getString(2131755160)
                )
            }
            // Whatever the outcome, the current body and title are remembered in ThemedFragment.
            ThemedFragment.lastLanguage = markViewModel.keyword.value as String?
            ThemedFragment.lastTheme = title_input!!.text.toString()
            // After a successful insertDate, the record is queried again by its time column using
            // editHelper.saveDate. The query passes 0 where the id query passes 93, and a type of
            // 0 reaches the final else branch of onDataLoaded. The early return leaves the checked
            // flag as it is.
            if (action.contentEquals("insertDate") && ThemedFragment.isDarkTheme) {
                txt.queryPaged("mark", "time", editHelper.saveDate, 0, 0, true)
                return
            }
            // Every other mark result, failed inserts included, clears the view model's checked
            // flag.
            markViewModel.setChecked(false)
        }
    }

    /**
     * Returns true for every item id, including ids with no branch, so the menu system treats
     * every item as handled.
     */
    fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // loadAll is given code 2, the onDataLoaded branch that refills tag_list and
            // content_list. The dialog below is built from those two lists as they stand when this
            // item runs, with labels and ids matched by index.
            R.id.all_exp_book -> {
                //  获取目录，提供给用户选择
                txt.loadAll(
                    "book",
                    2
                )
                val catelogs: Array<String> = content_list.toTypedArray()
                val catelog_ids: Array<String> = tag_list.toTypedArray()
                val builder =
                    AlertDialog.Builder(parentActivity)
                builder.setTitle(resources.getString(R.string.me_attach_book))
                builder.setItems(
                    catelogs,
                    BookChoiceListener(this, catelog_ids, catelogs)
                )
                builder.setNegativeButton(
                    this.getString(R.string.bt_cancel),
                    DismissListener.INSTANCE
                )
                builder.show()
                return true
            }
            // Clearing needs a non-empty editor. Empty text only shows a toast; otherwise a
            // confirmation dialog hands helper to the cancel and clear listeners.
            R.id.all_del -> {
                val helper: EditorHelper = images
                if (helper.editText.text.toString() == "") {
                    Toast.makeText(helper.context, 2131755566, Toast.LENGTH_SHORT).show()
                    return true
                }
                val builder = AlertDialog.Builder(helper.context)
                builder.setMessage(2131755237)
                builder.setNegativeButton(R.string.no, CancelClickListener(helper))
                builder.setPositiveButton(2131755388, ClearClickListener(helper))
                builder.show()
                return true
            }
            // Copies the body as plain text to the system clipboard; "Label" is only the clip's
            // description.
            R.id.all_copy -> {
                /** 自定义的方式进行复制   */
                val baseActivity = parentActivity
                val sendText: String = content_input.text.toString()
                val clipboard: ClipboardManager = baseActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Label",
                    sendText)
                clipboard.setPrimaryClip(clip)
                DialogUtils.showToast(
                    baseActivity,
                    baseActivity.getString(R.string.text_copied)
                )
                return true
            }
            // The positive button runs DialogActionListener with code 1. The neutral button
            // deletes the remote copy, over WebDAV when the libvSettings flag webdav is set and
            // through Bmob otherwise.
            R.id.me_font_del -> {
                //删除云端存储的这篇文章
                AlertDialog.Builder(parentActivity)
                    .setTitle(parentActivity.resources.getString(R.string.App_name_full))
                    .setMessage(parentActivity.resources.getString(R.string.warning))
                    .setPositiveButton(
                        parentActivity.resources.getString(R.string.yes),
                        DialogActionListener(1, this)
                    )
                    .setNeutralButton(2131755221, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Reads the separate libvSettings preferences file, not the libvText
                            // store held in store.
                            val settings = PreferencesStore(parentActivity, "libvSettings")
                            if (!settings.preferences.getBoolean("webdav", false)) {
                                // "undefined" and "no" are the sync markers set by Event. Both
                                // show a toast and return before the back stack is popped.
                                if (ThemedFragment.userName!!.contentEquals("undefined")) {
                                    DialogUtils.showAppToastRes(2131755220)
                                    return
                                }
                                if (ThemedFragment.userName!!.contentEquals("no")) {
                                    DialogUtils.showAppToastRes(2131755220)
                                    return
                                }
                                // Deletes the Bmob Mark whose objectId is userName. done runs
                                // asynchronously, so the popBackStack below happens without
                                // waiting for it.
                                val mark: BmobObject = Mark()
                                mark.objectId = ThemedFragment.userName
                                mark.delete(object : UpdateListener() {
                                    override fun done(e: BmobException?) {
                                        if (e == null) {
                                            EventBus.getDefault().post(
                                                SyncRecord(
                                                    "DataBaseDelete",
                                                    ThemedFragment.fontSize,
                                                    ThemedFragment.fontColor,
                                                    "", "", "", "", "", 0, ""
                                                )
                                            )
                                        } else {
                                            // 101 表示云端已不存在该记录，同样视为删除成功
                                            if (e.errorCode != 101) {
                                                // Any error code other than 101 only shows a toast.
                                                // Success and code 101 both post DataBaseDelete with
                                                // fontSize and fontColor and then show the same
                                                // toast.
                                                DialogUtils.showAppToastRes(2131755220)
                                                return
                                            }
                                            EventBus.getDefault().post(
                                                SyncRecord(
                                                    "DataBaseDelete",
                                                    ThemedFragment.fontSize,
                                                    ThemedFragment.fontColor,
                                                    "", "", "", "", "", 0, ""
                                                )
                                            )
                                        }
                                        DialogUtils.showToast(
                                            parentActivity,
                                            parentActivity.getString(2131755572)
                                        )
                                    }
                                })
                            } else {
                                // WebDAV path: the credentials come from web_name and web_pass,
                                // with null treated as empty. MarkdownFetchThread runs on its own
                                // thread while DataBaseDelete is posted and the toast is shown at
                                // once.
                                val client = com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine()
                                val webName = settings.preferences.getString("web_name", "")
                                val name: String = webName ?: ""
                                val webPass = settings.preferences.getString("web_pass", "")
                                client.setCredentials(name, webPass ?: "")
                                MarkdownFetchThread(
                                    client,
                                    settings,
                                    ThemedFragment.userToken,
                                    ThemedFragment.nullText,
                                    ThemedFragment.lastTheme
                                ).start()
                                EventBus.getDefault().post(
                                    SyncRecord(
                                        "DataBaseDelete",
                                        ThemedFragment.fontSize,
                                        ThemedFragment.fontColor,
                                        "", "", "", "", "", 0, ""
                                    )
                                )
                                DialogUtils.showToast(
                                    parentActivity,
                                    parentActivity.getString(2131755572)
                                )
                            }
                            // Leaves the editor after either remote path, unless a sync-marker
                            // check returned first.
                            parentActivity.supportFragmentManager.popBackStack()
                        }
                    })
                    .setNegativeButton(
                        parentActivity.resources.getString(R.string.bt_cancel),
                        AutoFileTypeListener.NO_OP_3
                    )
                    .show()
                return true
            }
            // Replaces the body with its ciphertext, using safe_key when it is non-empty and the
            // default key otherwise. If encryption throws, the stack trace is printed and the body
            // stays as it was.
            R.id.me_save_ok_edit -> {
                val viewModel = markViewModel
                val safeKey = store.preferences.getString("safe_key", "")
                val noKey: Boolean = (safeKey ?: "").contentEquals("")
                try {
                    if (!noKey) {
                        val text: String = content_input.text.toString()
                        val key = store.preferences.getString("safe_key", "")
                        markViewModel.setKeyword(
                            record.encrypt(text, "" + (key ?: ""))
                        )
                    } else {
                        markViewModel.setKeyword(
                            record.encryptWithDefaultKey(content_input.text.toString())
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Sets the keyword to its own current value; this throws if that value is null.
                viewModel.setKeyword(
                    markViewModel.keyword.value!!
                )
                return true
            }
            // Inserts a new mark record with today's date as the second argument, followed by the
            // body and a full timestamp; both date formats use the default locale.
            R.id.me_save_data -> {
                /**
                 * 根据时间格式化一个新的Appkey
                 */
                val time: String = SimpleDateFormat("yyyy-MM-dd").format(Date())
                txt.insertRecord("mark",
                    time,
                    getString(R.string.normal),
                    content_input.text.toString(),
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
                    "undefined",
                    0,
                    getString(R.string.normal))
                DialogUtils.showToast(
                    parentActivity,
                    getString(R.string.Save_into_once)
                )
                return true
            }
            // Expands the title panel with animation, except on a first launch.
            R.id.me_txt_box -> {
                /** 设置标题展开   */
                if (!ThemedFragment.isFirstLaunch) {
                    expandableLayout.applyExpansion(true, true)
                }
                return true
            }
            // Builds a find-and-replace dialog. Its positive and neutral buttons go through
            // DialogUtils with build as the callback, and the dismiss listener receives the
            // activity.
            R.id.all_chars_replace -> {
                /** 文字批量替换操作   */
                val baseActivity = parentActivity
                val repalceTitle: String = getString(R.string.App_name_full)
                // strings[0] names the button: Positive replaces text and Neutral highlights
                // matches. strings[1] is the search text and strings[2] the replacement.
                val build = object : TagListener {
                    override fun onItemsRemoved(vararg strings: String?) {
                        if (strings[0]!!.contentEquals("Positive")) {
                            val text: String = content_input.text.toString()
                            // String.replace with ignoreCase false is a literal, case-sensitive
                            // replacement of every occurrence, so "cat" to "dog" turns "cat cats"
                            // into "dog dogs". The result becomes the body through setKeyword, and
                            // the observer rewrites content_input.
                            val replaced: String = text.replace(strings[1]!!, strings[2]!!, false)
                            markViewModel.setKeyword(replaced)
                        } else if (strings[0]!!.contentEquals("Neutral")) {
                            // Highlighting marks the editable text in place and leaves the body
                            // unchanged, so the keyword value is not updated.
                            val editText: MiaDEditView = content_input
                            val text: String = strings[1]!!
                            val note: String = editText.editableText.toString()
                            val regex: StringBuilder = StringBuilder()
                            // Quotes each character on its own so regex metacharacters like
                            // '.' or '*' match literally. Example: "a.b" becomes "\Qa\E\Q.\E\Qb\E".
                            for (a in text.toCharArray()) {
                                regex.append(Pattern.quote(a.toString()))
                            }
                            val pattern: Pattern = Pattern.compile(regex.toString())
                            val matcher: Matcher = pattern.matcher(note)
                            // Each non-overlapping match gets a yellow background span, and spans
                            // added by earlier searches stay in place.
                            while (matcher.find()) {
                                // 高亮匹配到的文字
                                editText.editableText
                                    .setSpan(
                                        BackgroundColorSpan(Color.YELLOW),
                                        matcher.start(),
                                        matcher.end(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                            }
                        }
                    }

                    override fun onItemsAdded(vararg strings: String?) {
                        TODO("Not yet implemented")
                    }
                }
                val builder = AlertDialog.Builder(baseActivity)
                builder.setTitle(repalceTitle)
                builder.setMessage("\u4f60\u5c06\u4f7f\u4f60\u7684\u6587\u672c\u5927\u89c4\u6a21\u53d1\u751f\u53d8\u5316")
                // The layout and the view ids are resource constants; each findViewById!! throws
                // if the inflated layout lacks that view.
                val view: View = baseActivity.layoutInflater.inflate(2131492920, null)
                val findInput: EditText = view.findViewById(2131296722)!!
                val replaceInput: EditText = view.findViewById(2131296723)!!
                val findLayout: TextInputLayout = view.findViewById(2131296496)!!
                val replaceLayout: TextInputLayout = view.findViewById(2131296497)!!
                findLayout.hint = "\u88ab\u66ff\u6362\u7684\u6587\u672c"
                replaceLayout.hint = "\u66ff\u6362\u540e\u6587\u672c"
                // Focusing the search field and requesting the keyboard after show lets the user
                // type at once.
                findInput.requestFocus()
                builder.setView(view)
                builder.setNegativeButton(R.string.no, DialogCancelListener())
                builder.setPositiveButton(R.string.yes) { dialog, which ->
                    DialogUtils.handleSave(findInput, build, replaceInput, dialog, which)
                }
                builder.setOnDismissListener(DialogDismissListener(baseActivity))
                builder.setNeutralButton(2131755269) { dialog, which ->
                    DialogUtils.handleNeutral(findInput, build, replaceInput, dialog, which)
                }
                builder.show()
                DialogUtils.showKeyboardDeferred(baseActivity, findInput)
                return true
            }
            // requestCharaLoad asks for type 110, which refills chara_list and charaMoodList. The
            // dialog uses those lists as they stand when this item runs.
            R.id.all_exp_chara -> {
                //  获取人物列表，提供给用户选择
                requestCharaLoad()
                val catelogs: Array<String> =
                    charaMoodList.toTypedArray()
                val catelog_ids: Array<String> = chara_list.toTypedArray()
                val charabuilder =
                    AlertDialog.Builder(parentActivity)
                charabuilder.setTitle(resources.getString(R.string.me_attach_character))
                charabuilder.setItems(catelogs, OptionChoiceListener(
                    this,
                    catelog_ids,
                    catelogs))
                charabuilder.setNegativeButton(
                    this.getString(R.string.bt_cancel),
                    NoOpClickListener.INSTANCE
                )
                charabuilder.show()
                return true
            }
            // The action string chosen below is passed to the confirm dialog and matches a
            // SyncMessage title that Event handles.
            2131296674 -> {
                // 切换云同步状态
                val syncId: String? = ThemedFragment.userName
                val activity = parentActivity
                val title: String
                val message: String
                val positive: String
                val negative: String
                val action: String
                // Worked cases: userName "no" gives set_sync_yes, and Event then sets userName to
                // "undefined". Null, "undefined" or any other value gives set_sync_no, and Event
                // then sets it to "no".
                if (syncId != null && !syncId.contentEquals("undefined")) {
                    if (ThemedFragment.userName!!.contentEquals("no")) {
                        title = getString(R.string.App_name_full)
                        message = getString(2131755391) + getString(2131755382)
                        positive = getString(2131755171)
                        negative = getString(R.string.no)
                        action = "set_sync_yes"
                    } else {
                        title = getString(R.string.App_name_full)
                        message = getString(2131755391) + getString(2131755134)
                        positive = getString(2131755170)
                        negative = getString(R.string.no)
                        action = "set_sync_no"
                    }
                } else {
                    title = getString(R.string.App_name_full)
                    message = getString(2131755391) + getString(2131755134)
                    positive = getString(2131755170)
                    negative = getString(R.string.no)
                    action = "set_sync_no"
                }
                DialogUtils.showConfirmDialog(activity, action, title, message, positive, negative, false, "")
                return true
            }
            // Renders content_input to a bitmap, tints it with black in night mode and white
            // otherwise, saves it as a JPEG named by the current millisecond time, and then copies
            // it into the gallery.
            R.id.all_img -> {
                /** 分享文本为图片   */
                val bitmap: Bitmap = DialogUtils.captureView(content_input, 0)
                val bitmapBg: Bitmap
                //判断背景颜色
                val mode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                if (mode == Configuration.UI_MODE_NIGHT_YES) {
                    bitmapBg =
                        DialogUtils.tintBitmap(
                            Color.BLACK,
                            bitmap
                        )
                } else {
                    bitmapBg =
                        DialogUtils.tintBitmap(
                            Color.WHITE,
                            bitmap
                        )
                }
                //输入到系统相册
                System.currentTimeMillis()
                // The returned path is nullable, and File(savePath!!) below throws when it is
                // null.
                val savePath: String? =
                    FileUtils.createDocumentFile(
                        parentActivity,
                        System.currentTimeMillis().toString() + "",
                        "jpg"
                    )
                com.blankj.utilcode.util.ImageUtils.save(
                    bitmapBg,
                    savePath,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
                //复制一份到系统
                if (FileUtils.insertImageToGallery(
                        parentActivity,
                        File(savePath!!)
                    )
                ) {
                    DialogUtils.showToast(
                        parentActivity,
                        getString(R.string.saved_to_system_image_library)
                    )
                } else {
                    // When the gallery copy fails, a fileAuto event carrying "pic" is posted after
                    // the toast.
                    DialogUtils.showToast(
                        parentActivity,
                        getString(R.string.No_Fast_Access_Range_Please_share)
                    )
                    EventBus.getDefault().post(SyncMessage("fileAuto", "pic"))
                }
                // The temporary JPEG is deleted in both outcomes, so only the gallery copy
                // remains.
                FileUtils.deleteFile(savePath)
                return true
            }

            // With the safe flag set, the body is first replaced by its ciphertext, using safe_key
            // when non-empty and the default key otherwise. Without the flag, the body is set
            // again as plain text. The dialog then offers action code 2 and the plain-text export
            // listener.
            R.id.all_look ->{
                if (store.preferences.getBoolean("safe", false)) {
                    val safeKey = store.preferences.getString("safe_key", "")
                    val noKey: Boolean = (safeKey ?: "").contentEquals("")
                    try {
                        if (!noKey) {
                            val text: String = content_input.text.toString()
                            val key = store.preferences.getString("safe_key", "")
                            markViewModel.setKeyword(
                                record.encrypt(text, "" + (key ?: ""))
                            )
                        } else {
                            markViewModel.setKeyword(
                                record.encryptWithDefaultKey(content_input.text.toString())
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    markViewModel.setKeyword(
                        content_input.text.toString()
                    )
                }

                // This branch has no return of its own and ends at the shared return true after
                // the when.
                AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.look_all)
                        .setMessage(getString(R.string.look_text_header) )
                        .setPositiveButton(R.string.txt_look_btn, DialogActionListener(
                            2,
                            this
                        ))
                        .setNeutralButton(R.string.look_copy, AutoFileTypeListener.TEXT_FILE)
                        .setNegativeButton(R.string.no, AutoFileTypeListener.NO_OP)
                    .create()
                    .show()
            }

            // Same encryption step as all_look, but the dialog passes code 0 to
            // DialogActionListener and uses the markdown export listener.
            R.id.action_look -> {
                if (store.preferences.getBoolean("safe", false)) {
                    val safeKey = store.preferences.getString("safe_key", "")
                    val noKey: Boolean = (safeKey ?: "").contentEquals("")
                    try {
                        if (!noKey) {
                            val text: String = content_input.text.toString()
                            val key = store.preferences.getString("safe_key", "")
                            markViewModel.setKeyword(
                                record.encrypt(text, "" + (key ?: ""))
                            )
                        } else {
                            markViewModel.setKeyword(
                                record.encryptWithDefaultKey(content_input.text.toString())
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    markViewModel.setKeyword(
                        content_input.text.toString()
                    )
                }

                AlertDialog.Builder(parentActivity)
                    .setTitle(R.string.look_all)
                    .setMessage(getString(R.string.look_text_header) )
                    .setPositiveButton(R.string.txt_look_btn, DialogActionListener(
                        0,
                        this
                    ))
                    .setNeutralButton(R.string.look_copy, AutoFileTypeListener.MARKDOWN_FILE)
                    .setNegativeButton(R.string.no, AutoFileTypeListener.NO_OP_2)
                    .create()
                    .show()
            }

            // Decrypts the current editor text through ContentDecryptor and shows the result as
            // the body.
            2131296780 -> {
                markViewModel.setKeyword(
                    ContentDecryptor.decryptContent(content_input.text.toString(), store, record)
                )
                return true
            }
            else -> return true
        }
        return true
    }

    /**
     * Sets up the whole screen, and the order matters. The view model, store, cipher and data
     * store must exist before the initial load reads them, and the keyword observer is added last.
     */
    override fun setupToolbar() {
        markViewModel = ViewModelProvider(parentActivity).get(
            SearchViewModel::class.java
        )
        // 获取窗口的根布局，用于监听键盘弹出时的布局变化
        val decorView: ViewGroup = parentActivity.window.decorView as ViewGroup
        // The content view's parent is the action bar root, and that root's parent is the
        // resizable root. ActivityViewHolder receives the decor view, that resizable root and the
        // content view.
        val contentView: ViewGroup = decorView.findViewById(android.R.id.content)!!
        val actionBarRoot: ViewGroup = contentView.parent as ViewGroup
        val resizableRoot: ViewGroup = actionBarRoot.parent as ViewGroup
        val activityBInstance: ActivityViewHolder =
            ActivityViewHolder(decorView, resizableRoot, contentView)
        val resizeAndMoveAction: ResizeAnimationAction =
            ResizeAnimationAction(activityBInstance)
        val layoutChangeListener: ViewHeightListener =
            ViewHeightListener(
                activityBInstance,
                resizeAndMoveAction
            )
        // The pre-draw listener watches layout height and drives the resize action. When the
        // layout detaches, one listener removes it and the other clears animations.
        activityBInstance.nonResizableLayout.viewTreeObserver
            .addOnPreDrawListener(layoutChangeListener)
        val removeListenerAction: RemoveListenerAction =
            RemoveListenerAction(
                activityBInstance,
                layoutChangeListener
            )
        activityBInstance.nonResizableLayout
            .addOnAttachStateChangeListener(
                ViewDetachListener(removeListenerAction)
            )
        activityBInstance.nonResizableLayout
            .addOnAttachStateChangeListener(
                ViewDetachListener(ClearAnimationAction.INSTANCE)
            )


        System.currentTimeMillis()
        btnUndo = rootView.findViewById(R.id.undo)!!
        btnRedo = rootView.findViewById(R.id.redo)!!
        btnTabing = rootView.findViewById(R.id.tabing)!!
        btnLeftMove = rootView.findViewById(R.id.leftMove)!!
        btnAll = rootView.findViewById(R.id.all)!!
        val keyBoardLL: LinearLayout = rootView.findViewById(R.id.keyBoard)!!
        btnRightMove = rootView.findViewById(R.id.rightMove)!!
        expandableParagraphParent = rootView.findViewById(R.id.expandable_layout)!!

        viewPager = rootView.findViewById(R.id.edit_quick_view_pager)!!
        tabLayout = rootView.findViewById(R.id.tablayout_edit)!!

        content_input = rootView.findViewById(R.id.content_input)!!
        title_input = rootView.findViewById(R.id.title_input)!!
        expandableLayout =
            rootView.findViewById(R.id.expandable_title)!!
        scrollView = rootView.findViewById(R.id.scrollView)!!
        action_box = rootView.findViewById(R.id.action_other_operate)!!
        images = EditorHelper(parentActivity, content_input)
        val tabList = ArrayList<String>()
        val fragmentList = arrayListOf<Fragment>()
        // Two tab pages share the editor views: QuickBarFragment gets content_input, and
        // SettingsFragment2 gets both the body and the title field. tabList holds their titles in
        // the same order.
        val fragment1 = QuickBarFragment()
        fragment1.searchInput = content_input
        val fragment2 = SettingsFragment2()
        fragment2.editView  = content_input
        fragment2.textInput  = title_input
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        tabList.add(getString(R.string.mi_edit_quick_view))
        tabList.add(getString(R.string.mi_more_theme))
        //构建ViewPager的Adapter
        viewPager.offscreenPageLimit = 1
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // The adapter must be set before TabLayoutMediator.attach, which throws if the ViewPager2
        // has no adapter.
        val adapter = TabPagerAdapter(parentActivity,tabList, fragmentList)
        viewPager.adapter = adapter
        // 关联 TabLayout 和 ViewPager2
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout, viewPager, TabTitleConfigurator(this, tabList))
        tabLayoutMediator.attach()
        viewPager.setCurrentItem(0) // 设置初始页面
        // nullText is filled once with the normal string when unset. onDataLoaded type 110
        // compares character values with it.
        if (ThemedFragment.nullText == null) {
            //初始化全局变量
            ThemedFragment.nullText = getString(R.string.normal)
        }
        //设置标题默认折叠
        if (ThemedFragment.isFirstLaunch) {
            // The title starts collapsed on a first launch, or when the last mark update
            // succeeded; isFirst records that it was collapsed.
            isFirst = true
            expandableLayout.collapse()
        } else {
            if ( ThemedFragment.isDarkTheme ) {
                isFirst = true
                expandableLayout.collapse()
            }
        }
        // The store has to be opened before the loading branch below, because the id query uses
        // txt.
        txt =
            MarkStore(
                this
            )
        (txt as MarkStore).open( parentActivity )
        record = CipherHelper()
        //数据持久化组件
        store = PreferencesStore(
            parentActivity,
            "libvText"
        )
        // editHelper receives title_input as it is now, so the title field must already have been
        // found.
        editHelper = DocumentSaver(
            markViewModel,
            store,
            record,
            parentActivity,
            txt,
            title_input)
        markViewModel.filterListener = editHelper
        //设置动画效果
        val share: SharedPreferences =
            parentActivity.getSharedPreferences("libvSettings",
                Context.MODE_PRIVATE)
        share.edit()
        // Entrance animations run unless closeAnim is set in libvSettings. The body gets the
        // animation built with 500 and the title the one built with 200, both with 700 as the last
        // argument.
        val isFocusBe: Boolean = share.getBoolean("closeAnim", false)
        if (!isFocusBe) {
            val translateAnimator =
                TranslateAnimator()
            // 创建位移动画
            val toptoBottom2: Animation =
                translateAnimator.createTranslateAnimation(0, 0, 200, 0, 700)
            val bottomtoTop2: Animation =
                translateAnimator.createTranslateAnimation(0, 0, 500, 0, 700)
            content_input.animation = bottomtoTop2
            title_input!!.animation = toptoBottom2
        }

        /** 初次打开时，加载用户上次编辑的内容   */
        if (ThemedFragment.isFirstLaunch) {
            // Initial body source: a first launch restores lastLanguage, and pageSize -1 reads the
            // file at the path held in userName. Otherwise, a fontColor other than -1 triggers the
            // id query answered by onDataLoaded type 93, and -1 starts with an empty body.
            if (ThemedFragment.lastLanguage != null) {
                if (store.preferences.getBoolean("safe_auto", false)) {
                    markViewModel.setKeyword(
                        ContentDecryptor.decryptContent(ThemedFragment.lastLanguage, store, record)
                    )
                } else {
                    markViewModel.setKeyword(
                        ThemedFragment.lastLanguage)
                }
            }
        } else if (ThemedFragment.pageSize == -1) {
            /**  目录模式进入    */
            title_input!!.setText(ThemedFragment.lastTheme)
            // userName!! throws when it is null. With safe_auto set, the file content is decrypted
            // before display.
            ThemedFragment.lastLanguage = FileUtils.readFileText(File(ThemedFragment.userName!!), true)
            if (ThemedFragment.lastLanguage != null) {
                if (store.preferences.getBoolean("safe_auto", false)) {
                    markViewModel.setKeyword(
                        ContentDecryptor.decryptContent(ThemedFragment.lastLanguage, store, record)
                    )
                } else {
                    markViewModel.setKeyword(
                        ThemedFragment.lastLanguage)
                }
            }
            EventBus.getDefault().post(SyncMessage("changeWordCount", "") )
            EventBus.getDefault().post(SyncMessage("PreView", ""))
        } else {
            if (ThemedFragment.fontColor != -1) {
                /**
                 * 通过Id条件加载Mark
                 */
                txt.queryPaged(
                    "mark",
                    "id",
                    "" + ThemedFragment.fontColor,
                    93,
                    0,
                    true
                )
            } else {
                //直接打开
                markViewModel.setKeyword( "")
            }
        }
        //以上加载完成后，进行编辑状态的监听
        content_input.addTextChangedListener(EditorTextWatcher(this))
        content_input.onFocusChangeListener = TitleFocusListener(this)
        //标题切换程序
        title_input!!.addTextChangedListener(ContentTextWatcher
            (this ))
        //内容滚屏系统
        scrollView.setScrollViewListener(this)
        // An empty ttf path keeps the default font. A file that Typeface cannot load throws
        // RuntimeException, which is caught and reported with a toast.
        val ttfPath: String =
            store.preferences.getString("ttf", "") ?: ""
        if (!ttfPath.contentEquals("")) {
            try {
                val face: Typeface =
                    Typeface.createFromFile(ttfPath)
                content_input.typeface = face
                title_input!!.typeface = face
            } catch (e: RuntimeException) {
                e.printStackTrace()
                DialogUtils.showToast(
                    this.parentActivity,
                    getString(R.string.wrong_font_file)
                )
            }
        }


        try {
            //设置文字大小
            val minTextSize = store.preferences.getInt("ContentSize", -1).toFloat()
            // Both sizes default to -1, so only positive stored values change the fonts, taken as
            // sp by the textSize setter.
            val titleFontSize = store.preferences.getInt("TitleSize", -1).toFloat()
            if (minTextSize > 0) {
                //内容文字大小设置
                content_input.textSize = minTextSize
            }
            if (titleFontSize > 0) {
                //标题文字大小设置
                title_input!!.textSize = titleFontSize
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        if (store.preferences.getBoolean("WhiteEdit", false)) {
            content_input.setTextColor(Color.WHITE)
            title_input!!.setTextColor(Color.WHITE)
        }
        try {
            //设置行间距
            content_input.setLineSpacing(12f, 1f)
            // Line spacing starts at 12 extra pixels and is replaced by lineSpace when that value
            // is 0 or more.
            val lineSpace = store.preferences.getInt("lineSpace", -1).toFloat()
            if (lineSpace >= 0) {
                content_input.setLineSpacing(lineSpace, 1f)
            }
            val letterSpace = store.preferences.getInt("letterSpace", -1)
                .toFloat()
            // letterSpacing is measured in ems, so the stored integer is scaled by 0.01; for
            // example, 50 gives 0.5 em.
            if (letterSpace >= 0) {
                //将int转为float，最大十倍
                content_input.letterSpacing = letterSpace * 0.01f
            }
            parentActivity.localClassName
            parentActivity.localClassName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Passes the stored TypeMode flag straight to content_input.
        if (store.preferences.getBoolean(
                "TypeMode",
                false
            )
        ) {
            content_input.setTypeMode(true)
        } else {
            content_input.setTypeMode(false)
        }


        // Write mode also centers the title and, when there is no previous body, seeds the body
        // with three spaces.
        if (store.preferences.getBoolean("writeMode", false)) {
            content_input.setWriteMode(true)
            if (ThemedFragment.lastLanguage == null) {
                //初始化
                markViewModel.setKeyword( "   ")
            }
            title_input!!.gravity = Gravity.CENTER
        } else {
            content_input.setWriteMode(false)
        }

        //添加地址
        rootPath = Environment.getExternalStorageDirectory().toString() + "/MarkDownL/"
        // space's height is set below from the screen height, and again each time the keyboard
        // opens.
        val space: View = rootView.findViewById(R.id.space)!!
        // Each listener gets an index next to this fragment. EditorControlListener uses 0 for
        // tabing, 1 for left move, 2 for right move and 3 for space. ToolbarClickListener uses 0
        // for all, 1 for redo and 2 for undo.
        btnTabing.setOnClickListener(EditorControlListener(
            0,
            this
        ))

        // Each toggle button gets its own mutable boolean box, starting at false and shared with
        // its listener across clicks.
        val allVisible = Ref.BooleanRef()
        allVisible.element = false
        val redoVisible = Ref.BooleanRef()
        redoVisible.element = false
        val undoVisible = Ref.BooleanRef()
        undoVisible.element = false

        btnAll.setOnClickListener(ToolbarClickListener(0, this, allVisible))
        btnLeftMove.setOnClickListener(EditorControlListener(
            1,
            this
        ))
        btnRedo.setOnClickListener(ToolbarClickListener(1, this, redoVisible))
        btnUndo.setOnClickListener(ToolbarClickListener(2, this, undoVisible))
        btnRightMove.setOnClickListener(EditorControlListener(
            2,
            this
        ))

        /**
         * 开启智能滚动
         */
        scrollView.isSmoothScrollingEnabled = true
        scrollView.setScrollViewListener(this)
        val helper: KeyboardHeightProvider =
            KeyboardHeightProvider(parentActivity)
        // On keyboard open, viewPager is sized to the keyboard height and space to that height
        // plus 38 dp, action_box is shown and btnTabing rotates. On keyboard close, handler is
        // asked to restore the scroll position.
        helper.listener =
            object : KeyboardHeightProvider.KeyboardListener {
                override fun onKeyboardHidden(height: Int) {
                    //执行滚屏
                    handler.sendEmptyMessage(scrollMessage)
                    keyBoardIsOpen = false
                    // If the bottom panel was not requested, action_box is hidden; otherwise the
                    // paragraph panel is expanded so the panel stays in view.
                    if (!isBottomDisplay) {
                        action_box.visibility = View.GONE
                    } else{
                        expandableParagraphParent.applyExpansion(true, true)
                    }
                }

                override fun onKeyboardShown(height: Int) {
                    keyBoardIsOpen = true
                    expandableParagraphParent.collapse()
                    val pagerParams: FrameLayout.LayoutParams =
                        viewPager.layoutParams as FrameLayout.LayoutParams
                    pagerParams.height = height
                    viewPager.layoutParams = pagerParams
                    //设置space的高度，覆盖导航栏
                    val spaceParams: LinearLayout.LayoutParams =
                        space.layoutParams as LinearLayout.LayoutParams
                    // Example: an 800 px keyboard at density 2.75 gives 38 dp = 104.5 px,
                    // truncated to 104, so space becomes 904 px.
                    spaceParams.height = height + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 38F, parentActivity.resources.displayMetrics).toInt()
                    space.layoutParams = spaceParams
                    action_box.visibility = View.VISIBLE
                    isBottomDisplay = false
                    btnTabing.animate().rotation(360f)
                }
            }

        val manager: WindowManager =
            parentActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics: DisplayMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        // winHeight is in pixels, but it is divided by 7 and then treated as dp: 2400 px gives 342
        // dp, which is 1026 px at density 3.
        val winHeight: Int = outMetrics.heightPixels
        val spaceParams: LinearLayout.LayoutParams =
            space.layoutParams as LinearLayout.LayoutParams
        spaceParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (winHeight / 7).toFloat(), resources.displayMetrics).toInt()
        space.layoutParams = spaceParams
        // Enables onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        space.setOnClickListener(EditorControlListener(
            3,
            this
        ))

        // LiveData delivers its current value to a new observer once the view lifecycle is
        // started, so a body set through setKeyword earlier in this method still reaches
        // content_input.
        markViewModel.keyword.observe(viewLifecycleOwner, Observer { newText ->
            // 内容变化时同步到输入框
            val text = newText as String
            // Skipping an unchanged value avoids setText, which would reset the cursor and fire
            // the text watchers again.
            if (!content_input.text.toString().contentEquals(text)) {
                content_input.setText(text)
            }
        })
        System.currentTimeMillis()
    }

    /**
     * Chooses the menu resource: isDarkTheme false selects one menu, and when it is true,
     * isFirstLaunch selects between the other two.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(
            if (!ThemedFragment.isDarkTheme) 2131558406
            else if (ThemedFragment.isFirstLaunch) 2131558401
            else 2131558400,
            menu
        )
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getLayoutId(): Int = R.layout.fragment_editor

    /**
     * Queries Chara records whose tag equals the current user token, using type code 110 so the
     * reply refills the character lists; exceptions are only printed.
     */
    fun requestCharaLoad() {
        try {
            txt.queryRecords(
                "Chara",
                "tag",
                ThemedFragment.userToken,
                110
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Only request code 1 is handled. A null data intent or Uri throws, and the whole
                // Uri is used as the image link.
                val selectedImageUri = data!!.data
                // Lets the user name the image. The link field is prefilled with the Uri, and the
                // positive button inserts the typed name together with selectedImageUri's string.
                val dialog =
                    AlertDialog.Builder(this.parentActivity)
                dialog.setTitle(R.string.alphabetVie)
                val view: View =
                    parentActivity.layoutInflater.inflate(
                        R.layout.dialog_link,
                        null
                    )
                val linkNameIpt = view.findViewById<EditText>(R.id.linkNameIpt)!!
                val imgLinkIpt = view.findViewById<EditText>(R.id.imgLinkIpt)!!
                imgLinkIpt.setText(selectedImageUri!!.toString())
                dialog.setView(view)
                dialog.setNegativeButton(
                    R.string.no,
                    CancelDialogListener.INSTANCE
                )
                dialog.setPositiveButton( R.string.alphabetR,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface?, which: Int
                        ) {
                            val imgLinkName =
                                linkNameIpt.text.toString()
                            images.insertImage(imgLinkName, selectedImageUri.toString())
                        }
                    })
                dialog.show()
            } else {
                Toast.makeText(parentActivity, R.string.notImage, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Registers only when not already registered, because EventBus throws if the same
        // subscriber registers twice. onStop unregisters, so events posted while the fragment is
        // stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
    /**
     * Serves the prebuilt fragment instances by position. getItemCount follows tabList, so tabList
     * and fragmentList must have the same length and order.
     */
    class TabPagerAdapter(
        activity: AppCompatActivity,
        private val tabList: List<String>,
        private val fragmentList: ArrayList<Fragment>
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = tabList.size

        override fun createFragment(position: Int): Fragment =
            fragmentList[position]

    }

}
