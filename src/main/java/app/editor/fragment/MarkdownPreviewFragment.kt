/*
 * Shows a live HTML preview of the current Markdown text inside a WebView placed in a scroll view,
 * and offers screenshot, save, print and related menu actions. Text reaches the fragment through
 * EventBus messages, data-load callbacks and the refresh handler, all of which end in
 * updatePreview. updatePreview hands the escaped text to the page's parseMarkdown script and falls
 * back to rendering in Kotlin if that script does not return "0". The current text, title and
 * scroll offset live in static fields on ThemedFragment, shared with other screens. The page
 * reports its rendered HTML back through HtmlBridge, and that HTML is what gets saved or sent on.
 */
package app.editor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.animation.TranslateAnimation
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import cn.lantatra.libv.R
import app.theme.ui.BaseFragment
import app.theme.ui.ThemedFragment
import com.blankj.utilcode.util.ImageUtils
import app.account.callback.JsBridge
import app.account.callback.MarkStore
import app.account.callback.OnScrollChangedListener
import app.page.sync.StorageConfig
import app.page.sync.SyncMessage
import app.account.FileUtils
import app.account.PreferencesStore
import app.account.DialogUtils
import app.account.ValidateTask
import cn.lantatra.libv.bean.MarkDate
import cn.lantatra.libv.widget.MarkWebView
import cn.lantatra.libv.widget.ObservableScrollView
import java.io.File
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarkdownPreviewFragment : BaseFragment(), ExportCallback, OnScrollChangedListener {

    private lateinit var webView: MarkWebView

    private lateinit var scrollView: ObservableScrollView

    /**
     * Starts as a single space rather than null, so the non-null assertions in Event and
     * updatePreview hold before any text arrives.
     */
    private var markdownText: String? = " "

    /**
     * Guards updatePreview: while false, every refresh request is dropped without rendering.
     */
    @JvmField
    var ready: Boolean = false

    private lateinit var textStore: PreferencesStore

    private lateinit var settingsStore: PreferencesStore

    private lateinit var jsBridge: JsBridge

    private var title2: String? = null

    /**
     * Message code that refreshHandler turns into a preview refresh; any other code is ignored.
     */
    @JvmField
    val refreshWhat = 10

    @SuppressLint("HandlerLeak")
    @JvmField
    val refreshHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) = when (msg.what) {
            refreshWhat -> {
                updatePreview(markdownText)
            }
            else -> {
            }
        }
    }

    /**
     * Called on the main thread and only between onStart and onStop, while the fragment is
     * registered; each message title selects one action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(e: SyncMessage) {
        if (e.title!! == "PreView") {
            val ctx = ThemedFragment.lastLanguage
            // Only re-renders when the shared text differs from what is already shown, which
            // avoids a JavaScript round trip for each identical update.
            if (ctx != null && markdownText!! != ctx) {
                markdownText = ThemedFragment.lastLanguage
                updatePreview(markdownText)
            }
        } else if (e.title!! == "posChange") {
            // Jumps the preview to the offset last recorded by onScrollChanged or set by another
            // screen.
            scrollView.smoothScrollTo(0, ThemedFragment.pageIndex)
        } else if (e.title!! == "Save_permission_ok") {
            // Only "html" is handled, so the content saved is the page's HTML from HtmlBridge and
            // the target file is ROOT_DIR + title2 + ".html", for example ROOT_DIR + "notes.html"
            // for title "notes".
            if (e.message!! == "html") {
                val ext = e.message!!
                val content: String? = when (ext) {
                    "html" -> HtmlBridge.htmlContent
                    else -> markdownText
                }
                if (title2 == null) {
                    DialogUtils.showToast(parentActivity, getString(R.string.save_fail))
                } else {
                    val path = StorageConfig.ROOT_DIR + title2 + "." + ext
                    ValidateTask(
                        context, path,
                        title2, content,
                        LoginCheckCallback(this)
                    ).execute()
                }
            }
        } else if (e.title!! == "changeTitle") {
            // Stores the title used for the save path, the print job adapter and the save dialog;
            // null keeps those actions showing the failure toast.
            title2 = e.message
        }
    }

    override fun notifyUpdate(modified: Boolean, key: String?, value: String, mode: Int) {
        TODO("not implemented")
    }

    override fun onCharaLoaded(mapping: List<MarkDate>, mode: Int) {
        TODO("not implemented")
    }

    override fun onDataLoaded(mapping: List<MarkDate>, mode: Int) {
        // Mode 0x5d equals the 93 passed to queryPaged in setupToolbar. Only the first entry is
        // read, so an empty list throws; its title and content become the shared title and text
        // before the word-count message is posted and the preview redrawn.
        when (mode) {
            0x5d -> {
                ThemedFragment.lastTheme = mapping[0].title
                ThemedFragment.lastLanguage = mapping[0].content
                EventBus.getDefault().post(SyncMessage("changeWordCount", ""))
                markdownText = ThemedFragment.lastLanguage
                updatePreview(markdownText)
            }
        }
    }

    fun updatePreview(text: String?) {
        if (!ready) {
            return
        }
        // 转义为 JS 字符串字面量
        val sb = StringBuilder(text!!.length + 128)
        val length = text.length
        var i = 0
        while (i < length) {
            val c = text[i]
            when (c) {
                '\\', '"', '/' -> {
                    sb.append('\\').append(c)
                }
                '\b' -> {
                    sb.append("\\b")
                }
                '\n' -> {
                    sb.append("\\n")
                }
                '\t' -> {
                    sb.append("\\t")
                }
                '\r' -> {
                    sb.append("\\r")
                }
                else -> if (c < ' ') {
                    val t = "000" + Integer.toHexString(c.code)
                    sb.append("\\u").append(t.substring(t.length - 4))
                } else {
                    sb.append(c)
                }
            }
            i++
        }
        val parameter = sb.toString()
        // The callback receives the script's result serialized as JSON. Any value other than "0",
        // including "null" when parseMarkdown is not defined on the loaded page, replaces the page
        // with HTML rendered by markdown2Html.
        webView.evaluateJavascript("javascript:parseMarkdown(\"$parameter\");") { s ->
            if (s!! != "0") {
                val mContent = markdown2Html(text)
                // The injected onload script widens every img to the page width with automatic
                // height before the rendered body is shown.
                webView.loadDataWithBaseURL(
                    "about:blank",
                    "<script type='text/javascript'> " +
                            "window.onload = function() {" +
                            "var \$img = document.getElementsByTagName('img');" +
                            "for(var p in  \$img){" +
                            "\$img[p].style.width = '100%'; " +
                            "\$img[p].style.height ='auto'}}</script>" + mContent,
                    "text/html", "UTF-8", null
                )
            } else {
                // After an in-page render, the view follows the shared scroll offset only when the
                // "syncScoll" setting is enabled.
                if ((settingsStore.preferences.getBoolean("syncScoll", false))) {
                    scrollView.smoothScrollTo(0, ThemedFragment.pageIndex)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.include_markdown_content
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupToolbar() {
        // The bridge is opened here, before queryPaged below uses it.
        jsBridge = MarkStore(this)
        jsBridge.open(context)
        webView = rootView.findViewById(R.id.markdown_content_old)!!
        val wrapper = rootView.findViewById<RelativeLayout>(R.id.fragment_preview_relativeLayout)
        scrollView = rootView.findViewById(R.id.scrollView)!!
        scrollView.setScrollViewListener(this)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.setBackgroundColor(0) // 背景透明
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        textStore = PreferencesStore(context, "libvText")
        settingsStore = PreferencesStore(context, "libvSettings")
        activity!!.resources.getString(R.string.menu_tab_md)
        title2 = ThemedFragment.lastTheme
        setHasOptionsMenu(true)
        val content = ThemedFragment.lastLanguage
        // Keeps the initial single space when no shared text exists yet.
        if (content != null) markdownText = content
        if (ThemedFragment.fontColor != 0) {
            // A non-zero shared id asks the bridge to reload that record with mode 93.
            jsBridge.queryPaged("mark", "id", "${ThemedFragment.fontColor}", 93, 0, true)
        }
        webView.webChromeClient = ProgressWebChromeClient(this)
        // 给WebView添加个可被JS调用的Java对象
        webView.addJavascriptInterface(HtmlBridge(), "android")

        // A stored "mark" path replaces the bundled markdown.html template; an empty or missing
        // value falls back to the asset.
        val url = textStore.preferences.getString("mark", "") ?: ""
        if (url != "") {
            webView.loadUrl("file:///$url")
        } else {
            webView.loadUrl("file:///android_asset/markdown.html")
        }
        // Slides the WebView up from 200 pixels below over 700 ms, and fillAfter keeps it at the
        // end position.
        val animation = TranslateAnimation(0f, 0f, 200f, 0f)
        animation.duration = 700
        animation.fillAfter = true
        animation.isFillEnabled = true
        webView.animation = animation
    }

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
        // Records the vertical offset in shared state so the posChange message and sync scrolling
        // can restore it.
        ThemedFragment.pageIndex = y
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun handleMenuItem(item: MenuItem): Boolean {
        // Every item id, including unknown ones, ends in a return of true.
        when (item.itemId) {
            R.id.menu_preview_shot -> {
                val shot = DialogUtils.captureView(rootView.findViewById<MarkWebView>(R.id.markdown_content_old), 0)
                val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                // The capture is tinted black in night mode and white otherwise, so the saved
                // image matches the current theme.
                val bitmap2: Bitmap = when (nightMode) {
                    /*当前的模式为夜间模式*/
                    Configuration.UI_MODE_NIGHT_YES -> DialogUtils.tintBitmap(Color.BLACK, shot)
                    else -> DialogUtils.tintBitmap(Color.WHITE, shot)
                }
                System.currentTimeMillis()
                // The file is named after the current time in milliseconds, so each screenshot
                // gets a new name.
                val path = FileUtils.createPicturesFile(
                    context,
                    System.currentTimeMillis().toString(),
                    "jpg"
                )?.path
                ImageUtils.save(bitmap2, path, Bitmap.CompressFormat.JPEG, true)
                val fa = File(path!!)
                // The temporary file is deleted after the gallery insert whether or not that
                // insert succeeded; on failure a "fileAuto" message with "pic" is posted as well.
                if (FileUtils.insertImageToGallery(context, fa)) {
                    DialogUtils.showToast(parentActivity, getString(R.string.share_success))
                } else {
                    DialogUtils.showToast(parentActivity, getString(R.string.other_no_network_operator))
                    EventBus.getDefault().post(SyncMessage("fileAuto", "pic"))
                }
                FileUtils.deleteFile(path)
            }
            R.id.menu_preview_clear -> {
                if (title2 != null) {
                    // Positive sends the page HTML, title and "html" as a "newFile" message, the
                    // neutral button posts "fileAuto", and the negative button does nothing.
                    AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.title_webview_clear)
                        .setMessage(getString(R.string.no_file_url_exists))
                        .setPositiveButton(
                            R.string.affirm_save,
                            label@{ dialog: DialogInterface?, which: Int ->
                                EventBus.getDefault().post(
                                    SyncMessage("newFile", HtmlBridge.htmlContent, title2!!, CODE_STATUS_WEBPAGE)
                                )
                                return@label
                            }
                        )
                        .setNeutralButton(
                            R.string.insert_canvas,
                            DialogClickListener.CONFIRM
                        )
                        .setNegativeButton(
                            R.string.affirm_freeze,
                            DialogClickListener.DISMISS
                        )
                        .create()
                        .show()
                } else {
                    DialogUtils.showToast(parentActivity, getString(R.string.save_fail))
                }
            }
            R.id.menu_preview_clear_more -> {
                EventBus.getDefault().post(SyncMessage("lock", ""))
            }
            R.id.menu_preview_print -> {
                if (title2 != null) {
                    val pm = context!!.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    val printAdapter = webView.createPrintDocumentAdapter(title2!!)
                    val jobName = "${getString(R.string.self_publishing)} Document"
                    // A4 media, 200×200 dpi, colour and no minimum margins are requested; the
                    // print framework may still let the user change them.
                    val printAttributes = PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setResolution(PrintAttributes.Resolution("id", Context.PRINT_SERVICE, 200, 200))
                        .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build()
                    pm.print(jobName, printAdapter, printAttributes)
                } else {
                    DialogUtils.showToast(parentActivity, getString(R.string.save_fail))
                }
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that items inflated earlier or by other fragments do not
        // pile up beside the web toolbar items.
        menu.clear()
        inflater.inflate(R.menu.menu_web_toolbar, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Registration here and unregistration in onStop keep the subscriber from receiving events
        // while the fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Kind 0 posts a "fileAuto" message for the HTML format, and kind 1 only closes the dialog.
     */
    private class DialogClickListener(private val kind: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (kind) {
                0 -> {
                    EventBus.getDefault().post(SyncMessage("fileAuto", CODE_STATUS_WEBPAGE))
                }
                1 -> {
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            /**
             * The two shared instances are stateless, so every dialog can reuse them.
             */
            val CONFIRM = DialogClickListener(0)
            val DISMISS = DialogClickListener(1)
        }
    }

    class HtmlBridge {
        @JavascriptInterface
        fun getHtml(html: String) {
            htmlContent = html
        }

        companion object {
            /**
             * Static, so the last HTML reported by any page is kept across fragment instances; it
             * stays empty until the page calls getHtml.
             */
            var htmlContent = ""
        }
    }

    /**
     * 将 Markdown 文本渲染为完整的 HTML 页面。
     */
    private fun markdown2Html(markdownStr: String?): String {
        val parser = Parser.builder().build()
        val document = parser.parse(markdownStr!!)
        // escapeHtml turns raw HTML in the Markdown into visible text, and sanitizeUrls removes
        // link and image destinations whose protocol the renderer does not allow.
        val renderer = HtmlRenderer.builder()
            .escapeHtml(true)
            .sanitizeUrls(true)
            .build()
        // The rendered body is wrapped only in html tags, with no head section.
        return "<!DOCTYPE html>\n<html>" + renderer.render(document) + "</html>"
    }

    companion object {
        private const val CODE_STATUS_WEBPAGE = "html"
    }
}
