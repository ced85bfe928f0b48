/*
 * Indents every line it covers and fills a stripe in that margin, from the line's top to its
 * bottom.
 */
package cn.lantatra.libv.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/** A "> " line of MiaodiEditText: a stripe of color, stripeWidth wide, then gapWidth of space. */
class QuoteSpan : LeadingMarginSpan {
    @JvmField var color = 0
    @JvmField var stripeWidth = 0
    @JvmField var gapWidth = 0

    /**
     * For example, stripeWidth 4 and gapWidth 12 indent the text by 16 px.
     */
    override fun getLeadingMargin(first: Boolean) = stripeWidth + gapWidth

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        val style = p.style
        val old = p.color
        p.style = Paint.Style.FILL
        p.color = color
        // Unlike BulletSpan, every line of the span is drawn, so the stripes join into one bar; x
        // + dir*stripeWidth reaches right or left with the text direction.
        c.drawRect(x.toFloat(), top.toFloat(), (x + dir * stripeWidth).toFloat(), bottom.toFloat(), p)
        // The paint is shared with the text, so style and colour are restored.
        p.style = style
        p.color = old
    }
}
