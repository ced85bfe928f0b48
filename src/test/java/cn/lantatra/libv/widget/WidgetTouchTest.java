/*
 * Feeds synthetic touch and key events to CoverView and EditLinearLayout under Robolectric. The
 * CoverView tests check that a mostly horizontal rightward move after a down calls the
 * left-to-right listener once. They also check that such a move does not throw when no listener is
 * set, and that onInterceptTouchEvent returns false for every event shown. The EditLinearLayout
 * test lays the view out at 800 px high, measures it shorter, then presses Back, checking that the
 * show and hide callbacks each fire once.
 */
package cn.lantatra.libv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTouchTest {

    private static MotionEvent ev(int action, float x, float y) {
        // Builds an event at time 0 with no meta state, carrying the raw x and y that the views
        // compare with the down point.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void rightSwipeOnCoverViewTellsListenerAndKeepsTouches() {
        CoverView cover = new CoverView(RuntimeEnvironment.getApplication());
        int[] calls = {0};
        cover.setLeftToRightListener(() -> calls[0]++);

        assertFalse(cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100)));
        // leftward and steep moves are not a swipe to the right
        assertFalse(cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, -100, 100)));
        // From the down point at (100,100) this is 200 right but 300 down, too steep to count as a
        // swipe.
        assertFalse(cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 400)));
        assertEquals(0, calls[0]);

        // This is 200 right and 20 down from the down point, mostly horizontal, so the listener
        // runs once while the event is still not intercepted.
        assertFalse(cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 120)));
        assertEquals(1, calls[0]);
    }

    @Test
    public void rightSwipeWithoutListenerDoesNotThrow() {
        CoverView cover = new CoverView(RuntimeEnvironment.getApplication());
        cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        // A qualifying swipe of 400 right with no listener set must not throw, and it still
        // returns false.
        assertFalse(cover.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 400, 0)));
    }

    @Test
    public void keyboardShowAndBackReachTheListener() {
        EditLinearLayout layout = new EditLinearLayout(RuntimeEnvironment.getApplication());
        StringBuilder seen = new StringBuilder();
        layout.setKeyboardStateListener(new EditLinearLayout.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardShow() {
                seen.append("show;");
            }

            @Override
            public void onKeyboardHide() {
                seen.append("hide;");
            }
        });
        int w = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        layout.measure(w, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Layout fixes the full 800 px height that later measures are compared against.
        layout.layout(0, 0, 400, 800);

        // the keyboard takes room: a smaller height than laid out
        layout.measure(w, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // Measuring at 500, below the laid-out 800, marks the keyboard as shown and calls
        // onKeyboardShow.
        assertTrue(layout.keyboardShown);
        // a second shrink while shown is not told again
        layout.measure(w, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));

        // A Back key seen before the input method gets it counts as the keyboard closing while it
        // is shown.
        layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(layout.keyboardShown);
        // back with no keyboard up is not a keyboard change
        layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("show;hide;", seen.toString());
    }
}
