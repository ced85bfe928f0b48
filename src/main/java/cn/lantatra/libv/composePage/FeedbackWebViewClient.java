/*
 * Keeps link navigation inside the WebView: returning false from shouldOverrideUrlLoading lets the
 * WebView load each requested URL itself.
 */
package cn.lantatra.libv.composePage;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class FeedbackWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return false;
    }
}
