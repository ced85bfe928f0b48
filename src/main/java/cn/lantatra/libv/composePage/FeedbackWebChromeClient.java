package cn.lantatra.libv.composePage;

import Oooo00o.o00O0O0O_2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import o000ooo.o000Oo0_2;

public final class FeedbackWebChromeClient extends WebChromeClient {
    public final o00O0O0O_2<String> tips;

    public FeedbackWebChromeClient(o00O0O0O_2<String> tips) {
        this.tips = tips;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        o000Oo0_2.OooOOO0(webView, "view");
        String s = o000Oo0_2.OooOOo("加载进度", progress);
        o000Oo0_2.OooOOO0(s, "s");
        tips.setValue("加载进度" + progress + "%");
        // Progress 42 shows "加载进度42%". At 100 the title switches to the feedback text, so "100%"
        // never stays shown.
        if (progress == 100) tips.setValue("反馈");
    }
}
