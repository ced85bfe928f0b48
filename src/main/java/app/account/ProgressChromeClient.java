/*
 * Hides a progress bar when a web page finishes loading: onProgressChanged does nothing until
 * progress reaches 100, then hides the bar. A null web view is rejected with a
 * NullPointerException.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (webView == null) {
            Intrinsics.checkNotNullParameter(webView, "view");
            throw null;
        } else if (i == 100) {
            ProgressBar progressBar = this.progressBar;
            Intrinsics.checkNotNull(progressBar, "bar");
            progressBar.setVisibility(8);
        }
    }

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
