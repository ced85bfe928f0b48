/*
 * A WebView that, below API 23, is built on a configuration context made from a new default
 * Configuration instead of the context passed in. Scroll changes go straight to WebView's own
 * handling.
 */
package cn.lantatra.libv.weight;

import app.account.callback.OnScrollChangedListener;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MarkWebView extends WebView {

    /**
     * The attribute set is always passed on unchanged, so XML attributes still apply, and from API
     * 23 onward the caller's context is used as it is.
     */
    public MarkWebView(Context context, AttributeSet attrs) {
        // Below API 23 the WebView gets a context with a fresh configuration
        super((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ? context.createConfigurationContext(new Configuration())
                : context, attrs);

    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
