package app.ui.animation;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {

    /**
     * Static, so every instance keeps the first font's metrics, even for text in another size.
     */
    public static int cachedHeight = -1;
    public static int cachedAscent = -1;

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        // The first ascent seen is cached; the span's first line gets a 30% taller ascent
        if (cachedAscent == -1) {
            cachedAscent = fm.ascent;
            // Ascent is negative, so -20 becomes -26.
            cachedHeight = Math.round((fm.ascent * 1.3f));
        }
        fm.ascent = spanstartv == lineHeight ? cachedHeight : cachedAscent;
    }
}
