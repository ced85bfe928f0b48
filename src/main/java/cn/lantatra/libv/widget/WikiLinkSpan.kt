package cn.lantatra.libv.widget

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import cn.lantatra.libv.view.passage.EditorActivity

/**
 * A "[[book/chapter/title]]" reference of MiaodiEditText: a tap opens that passage in the passage
 * editor through its "edit" link (EditorActivity reads host "edit", query link=book/chapter/title).
 */
class WikiLinkSpan(private val view: MiaodiEditText) : ClickableSpan() {
    override fun onClick(widget: View) {
        val text = view.editableText
        val link = text.subSequence(text.getSpanStart(this) + 2, text.getSpanEnd(this) - 2).toString()
        val uri = Uri.Builder().scheme("libv").authority("edit").appendQueryParameter("link", link).build()
        view.context.startActivity(Intent(view.context, EditorActivity::class.java).setData(uri))
    }
}
