package cn.lantatra.libv.composePage;

import Oooo00o.o00O0O0O_2;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import o000ooo.o000Oo0_2;

import o00OOO.OooOo_2;

import o00OOOO0.OooOo00_2;

/**
 * Creates the feedback WebView. It uses the held activity as its context, not the context passed
 * in.
 */
public final class FeedbackWebViewFactory extends OooOo00_2<WebView> implements OooOo_2<Context, WebView> {
    public final FeedbackActivity activity;
    public final o00O0O0O_2<String> tips;

    public FeedbackWebViewFactory(FeedbackActivity activity, o00O0O0O_2<String> tips) {
        super(1);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public final WebView invoke(Context it) {
        o000Oo0_2.OooOOO0(it, "it");
        WebView adWebView = new WebView(activity);
        o00O0O0O_2<String> tips = this.tips;
        WebSettings settings = adWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The chrome client gets the same title state, so load progress appears in the top bar.
        adWebView.setWebChromeClient(new FeedbackWebChromeClient(tips));
        adWebView.setWebViewClient(new FeedbackWebViewClient());
        adWebView.loadUrl("https://support.qq.com/products/YOUR_PRODUCT_ID");
        return adWebView;
    }
}
