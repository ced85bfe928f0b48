/*
 * Renders the passage's Markdown to HTML with commonmark and loads it into a WebView each time the
 * fragment resumes, so edits made on the edit page appear when the preview is shown again.
 */
package editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.Oooo0_2
import cn.lantatra.libv.R
import core.EditState
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** The passage editor's preview page: the passage's Markdown as HTML, redrawn each time it is shown. */
class PreviewFragment : Fragment() {
    @JvmField var state: Oooo0_2? = null
    var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.passage_preview, container, false)
        webView = root.findViewById(R.id.passage_preview)
        return root
    }

    override fun onResume() {
        super.onResume()
        webView!!.loadDataWithBaseURL(null, html(), "text/html", "utf-8", null)
    }

    fun html(): String {
        // Falls back in order: the state's OooO0o when state is set and that is non-null, then
        // EditState.content, then an empty string.
        val text = (state?.OooO0o as String?) ?: EditState.content ?: ""
        val document = Parser.builder().build().parse(text)
        // Raw HTML in the text is escaped and shown as text, and link and image URLs pass through
        // commonmark's URL sanitizer.
        return HtmlRenderer.builder().escapeHtml(true).sanitizeUrls(true).build().render(document)
    }
}
