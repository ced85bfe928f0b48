/*
 * Builds the feedback WebView with JavaScript and DOM storage on. It attaches
 * FeedbackWebChromeClient, which writes progress into the shared tips, and FeedbackWebViewClient,
 * which keeps navigation in place, then starts loading the support page.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class FeedbackWebViewFactory extends Lambda<WebView> implements Function1<Context, WebView> {
    public final FeedbackActivity activity;
    public final MutableState<String> tips;

    public FeedbackWebViewFactory(FeedbackActivity activity, MutableState<String> tips) {
        super(1);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public final WebView invoke(Context it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The view is built on the stored activity; the Context argument is only null-checked.
        WebView adWebView = new WebView(activity);
        MutableState<String> tips = this.tips;
        WebSettings settings = adWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both clients are attached before loadUrl, so progress from the very first load reaches
        // tips.
        adWebView.setWebChromeClient(new FeedbackWebChromeClient(tips));
        adWebView.setWebViewClient(new FeedbackWebViewClient());
        adWebView.loadUrl("https://support.qq.com/products/YOUR_PRODUCT_ID");
        return adWebView;
    }
}
