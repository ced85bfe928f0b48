/*
 * Indents the line by the dot's diameter plus gap and draws a filled dot in that margin.
 */
package cn.lantatra.libv.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/** A "- " list line of MiaodiEditText: a dot of color and radius, then gap of space. */
class BulletSpan : LeadingMarginSpan {
    @JvmField var color = 0
    @JvmField var radius = 0
    @JvmField var gap = 0

    /**
     * For example, radius 6 and gap 8 give 2*6+8 = 20 px of margin on every line of the span.
     */
    override fun getLeadingMargin(first: Boolean) = 2 * radius + gap

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        // Only the line where the span starts gets a dot, so a bullet that wraps over several
        // lines shows one dot.
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val style = p.style
        val old = p.color
        p.style = Paint.Style.FILL
        p.color = color
        // dir is +1 or -1 with the paragraph direction, so the centre sits one radius inward from
        // the margin edge x, halfway between the line's top and bottom.
        c.drawCircle((x + dir * radius).toFloat(), (top + bottom) / 2f, radius.toFloat(), p)
        // The paint is the one the text is drawn with, so its style and colour are put back.
        p.style = style
        p.color = old
    }
}
