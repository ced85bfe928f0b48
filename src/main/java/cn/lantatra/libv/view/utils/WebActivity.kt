/*
 * Shows a web page inside the app. onCreate reads a URL and a title from the launching intent,
 * puts the title on a toolbar that serves as the action bar, configures a WebView and loads the
 * URL. The WebView is kept in a field so onBackPressed can step back through its history first.
 * The activity closes only when the WebView has no earlier page.
 */
package cn.lantatra.libv.view.utils

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity
import android.webkit.WebViewClient
import helper.AppContextHolder
import listener.BulletSpan

class WebActivity : BaseActivity() {

    /**
     * Assigned in onCreate. onBackPressed reads it, so back handling depends on onCreate having
     * already run.
     */
    private lateinit var webView: WebView
    private lateinit var pageUrl: String
    private lateinit var pageTitle: String

    // 可选：处理返回键
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Lets the layout extend behind the status and navigation bars instead of being inset by
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupImmersionBar()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above, this stops the system from drawing a contrast scrim behind the
            // navigation bar, which now overlaps the content.
            window.isNavigationBarContrastEnforced = false
        }
        // Each missing extra falls back to a fixed default, so both lateinit fields are always set
        // here.
        pageUrl = intent.getStringExtra("url") ?: "https://example.com"
        pageTitle = intent.getStringExtra("title") ?: "网页浏览"

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val text = pageTitle

        //设置toolbar标题
        toolbar.title = text

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setTitleTextColor(resources.getColor(R.color.black))
        toolbar.navigationIcon = AppContextHolder.loadIcon(this, R.drawable.ic_round_arrow_back, true)
        toolbar.setNavigationOnClickListener(BulletSpan(this, 12))

        webView = findViewById(R.id.webView)

        // 配置 WebViewSetting
        webView.settings.apply {
            javaScriptEnabled = true // 启用 JavaScript
            domStorageEnabled = true // 启用 DOM 存储
            databaseEnabled = true // 启用数据库 (可选)
            javaScriptCanOpenWindowsAutomatically = true // 允许 JS 打开新窗口
            // With multiple windows unsupported, a link that asks for a new window loads in this
            // same WebView.
            setSupportMultipleWindows(false) // 新窗口在当前页面中打开
            useWideViewPort = true // 支持视口宽度
            loadWithOverviewMode = true // 适应内容到屏幕
            allowFileAccess = false // 不允许访问文件系统
            allowContentAccess = false // 不允许访问 Content Providers
            cacheMode = WebSettings.LOAD_DEFAULT
            // 混合内容兼容模式 (阻止不安全的脚本和框架)，API 21+
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // 或 MIXED_CONTENT_NEVER_ALLOW
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.webViewClient = WebViewClient()

        webView.webChromeClient = WebChromeClient()

        webView.loadUrl(pageUrl)
    }
}
