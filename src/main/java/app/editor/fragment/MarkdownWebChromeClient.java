/*
 * When the WebView reports progress 100, passes the host fragment's time text to the page's
 * parseMarkdown function and routes the returned value to the fragment's handleResult. The text is
 * escaped by hand into a double-quoted JavaScript string, and message 4 is then sent to the
 * fragment's handler.
 */
package app.editor.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MarkdownWebChromeClient extends WebChromeClient {
    public final DetailFragment host;

    public MarkdownWebChromeClient(DetailFragment host2) {
        this.host = host2;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            DetailFragment fragment = this.host;
            String str = fragment.time;
            // Escape the text so it can be placed inside a JavaScript string literal
            StringBuilder sb = new StringBuilder(str.length() + 128);
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                String escaped;
                switch (charAt) {
                    case '\b':
                        escaped = "\\b";
                        break;
                    case '\t':
                        escaped = "\\t";
                        break;
                    case '\n':
                        escaped = "\\n";
                        break;
                    case '\f':
                        escaped = "\\f";
                        break;
                    case '\r':
                        escaped = "\\r";
                        break;
                    case '"':
                    case '/':
                    case '\\':
                        // Quote, slash and backslash get a leading backslash, so a quote in the
                        // text cannot end the literal early.
                        sb.append('\\');
                        sb.append(charAt);
                        continue;
                    default:
                        if (charAt > 31) {
                            sb.append(charAt);
                            continue;
                        }
                        escaped = String.format("\\u%04x", Integer.valueOf(charAt));
                        break;
                }
                sb.append(escaped);
            }
            String escapedText = sb.toString();
            // The callback receives parseMarkdown's result JSON-encoded and hands it to
            // handleResult.
            fragment.webView.evaluateJavascript("javascript:parseMarkdown(\"" + escapedText + "\");",
                    value -> fragment.handleResult(value));
            // Sent as soon as the script is queued, not after handleResult runs, since
            // evaluateJavascript returns before its callback fires.
            fragment.handler.sendEmptyMessage(4);
        }
    }
}
