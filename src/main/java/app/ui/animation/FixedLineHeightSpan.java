package app.ui.animation;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {

    /**
     * Static and shared by every instance; refreshed whenever a line arrives with another font's ascent.
     */
    public static int cachedHeight = -1;
    public static int cachedAscent = -1;

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        // The ascent is cached until a different font is seen; the span's first line gets a 30% taller ascent
        if (cachedAscent == -1 || (fm.ascent != cachedAscent && fm.ascent != cachedHeight)) {
            cachedAscent = fm.ascent;
            // Ascent is negative, so -20 becomes -26.
            cachedHeight = Math.round((fm.ascent * 1.3f));
        }
        fm.ascent = spanstartv == lineHeight ? cachedHeight : cachedAscent;
    }
}
