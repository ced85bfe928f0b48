package markdown;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Marks the first character of a line in MiaDEditView's write mode; draws nothing of its own. */
public class LineSpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
