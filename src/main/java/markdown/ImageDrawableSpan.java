package markdown;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** Shows a Markdown image line as its picture. */
public class ImageDrawableSpan extends ImageSpan {
    public ImageDrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
