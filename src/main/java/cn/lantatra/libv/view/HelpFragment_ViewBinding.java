/*
 * Binds HelpFragment's WebView from the docs_webview id and clears it on unbind, which may run
 * only once.
 */
package cn.lantatra.libv.View;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class HelpFragment_ViewBinding implements Unbinder {
    public HelpFragment target;

    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no docs_webview view of type WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.docs_webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        HelpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
