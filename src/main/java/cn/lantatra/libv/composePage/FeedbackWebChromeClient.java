/*
 * Mirrors page load progress into the shared tips state so the bar can show it.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackWebChromeClient extends WebChromeClient {
    public final MutableState<String> tips;

    public FeedbackWebChromeClient(MutableState<String> tips) {
        this.tips = tips;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        Intrinsics.checkNotNullParameter(webView, "view");
        String s = Intrinsics.stringPlus("加载进度", progress);
        Intrinsics.checkNotNullParameter(s, "s");
        // Each call writes the prefix and the percent, so 42 gives the prefix plus 42%; at 100 the
        // next line overwrites it with the final title.
        tips.setValue("加载进度" + progress + "%");
        if (progress == 100) tips.setValue("反馈");
    }
}
