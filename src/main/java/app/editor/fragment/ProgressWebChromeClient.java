/*
 * Signals the owning preview fragment once its page has loaded. The first time progress reaches
 * 100 while the owner is not ready, it marks the owner ready and sends refreshWhat to the owner's
 * refreshHandler; later loads send nothing while ready stays true.
 */
package app.editor.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {

    public final MarkdownPreviewFragment owner;
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            if (!owner.ready) {
                owner.ready = true;
                owner.refreshHandler.sendEmptyMessage(owner.refreshWhat);
            }
        }
    }

    public ProgressWebChromeClient(MarkdownPreviewFragment owner) {
        super();
        this.owner = owner;
    }
}
