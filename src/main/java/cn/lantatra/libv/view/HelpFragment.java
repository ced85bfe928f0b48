/*
 * Shows the help page. After the base setup, initView loads the default preferences, then
 * configures a WebView and loads a bundled HTML asset. The WebView gets JavaScript and DOM storage
 * enabled, a default font size of 16, no scroll bars and a plain WebChromeClient.
 */
package cn.lantatra.libv.View;

import android.content.SharedPreferences;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import butterknife.BindView;

import cn.lantatra.libv.R;

import markdown.editor.core.base.BaseFileFragment;

import java.util.Locale;

/**
 * 帮助文档界面，webview
 */

public class HelpFragment extends BaseFileFragment {
    @BindView(R.id.docs_webview)
    public WebView webView;

    public SharedPreferences prefs;

    @Override
    public void initView() {
        super.initView();
        // prefs must be set before loadWebContent, which reads the language key from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        loadWebContent();
    }

    public void loadWebContent() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(16);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());

        String language = prefs.getString("language", "");
        Locale locale;
        if (language.equals("auto")) {
            locale = Locale.getDefault();
        } else if (language.contains("_")) {
            String[] split = language.split("_");
            locale = new Locale(split[0], split[1]);
        } else {
            locale = new Locale(language);
        }
        webView.loadUrl("file:///android_asset/markdown-cheatsheet-zh.html");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }
}
