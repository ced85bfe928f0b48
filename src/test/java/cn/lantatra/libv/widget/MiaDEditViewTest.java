/*
 * Checks the Enter handling of MiaDEditView and MiaodiEditText, and the type-mode colouring of
 * MiaDEditView, under Robolectric. editor builds a view with the cursor at the end of its text.
 * enter sends one Enter key-down straight to onKeyDown, so each test sees what a single keystroke
 * inserts.
 */
package cn.lantatra.libv.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiaDEditViewTest {

    private static MiaDEditView editor(String text) {
        MiaDEditView v = new MiaDEditView(RuntimeEnvironment.getApplication());
        v.setText(text);
        v.setSelection(text.length());
        return v;
    }

    private static void enter(MiaDEditView v) {
        v.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterContinuesNumberedListAndIndentsInWriteMode() {
        MiaDEditView list = editor("intro\n3. item");
        enter(list);
        // Enter after a numbered line starts a new line with the next number, so 3 becomes 4.
        assertEquals("intro\n3. item\n4. ", list.toString());

        MiaDEditView write = editor("line");
        write.setWriteMode(true);
        enter(write);
        // In write mode the new line begins with two ideographic spaces (U+3000) as an indent.
        assertEquals("line\n\u3000\u3000", write.toString());
    }

    @Test
    public void enterAfterANumberPastIntRangeContinuesTheList() {
        MiaDEditView list = editor("intro\n9999999999. item");
        enter(list);
        // 9999999999 does not fit in an int, yet the next item becomes 10000000000, so the
        // increment must not overflow an int.
        assertEquals("intro\n9999999999. item\n10000000000. ", list.toString());
    }

    @Test
    public void miaodiEditTextEnterAfterANumberPastIntRangeContinuesTheList() {
        MiaodiEditText list = new MiaodiEditText(RuntimeEnvironment.getApplication());
        list.setText("intro\n9999999999. item");
        list.setSelection(list.length());
        list.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("intro\n9999999999. item\n10000000000. ", list.getText().toString());
    }

    @Test
    public void typeModeKeepsCursorLineInTextColour() {
        MiaDEditView v = editor("one\ntwo\nthree");
        v.setSelection(5); // inside "two"
        v.setTypeMode(true);
        v.updateMode(3);
        v.updateMode(3);
        Spannable text = v.getEditableText();
        ForegroundColorSpan last = null;
        for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Skips spans that start at index 0 and keeps the last other span that getSpans
            // returns.
            if (text.getSpanStart(s) > 0) last = s;
        }
        // the bright span covers the cursor line with its leading newline: "\ntwo"
        assertEquals(3, text.getSpanStart(last));
        // Start 3 is the newline after "one" and end 7 is the end of "two"; that span uses the
        // view's default text colour.
        assertEquals(7, text.getSpanEnd(last));
        assertEquals(v.getTextColors().getDefaultColor(), last.getForegroundColor());
    }
}
