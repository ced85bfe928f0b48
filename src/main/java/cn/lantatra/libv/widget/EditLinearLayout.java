/*
 * LinearLayout that guesses whether the soft keyboard is open from changes in its measured height
 * and from the back key, and reports each change to an optional listener. keyboardShown holds the
 * current guess and is shared by onMeasure and dispatchKeyEventPreIme. Because of that, a show is
 * reported only after a hide and the reverse.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class EditLinearLayout extends LinearLayout {

    //boolean 变量保存键盘是否出现
    public boolean keyboardShown;
    public OnKeyboardStateChangeListener keyboardStateListener;

    /** Told when the soft keyboard is taken to open or close. */
    public interface OnKeyboardStateChangeListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    @SuppressWarnings("unused")
    public EditLinearLayout(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public EditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public EditLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is seen here before the IME handles it, so a back press that closes the keyboard
        // still clears the flag. Both the key's down and up events arrive, but only the first
        // clears the flag, and the event is passed on rather than consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardShown) {
            keyboardShown = false;
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardHide();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The new height is compared with the current laid-out height. For example, 1800px
        // shrinking to 1000px counts as shown, and growing back counts as hidden. On the first
        // pass getHeight() is 0, so nothing is reported.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A shrinking height is taken as the keyboard showing. The flag stays set until back or a
        // growing height clears it.
        if (getHeight() > height) {
            if(!keyboardShown) {
                keyboardShown = true;
                if (keyboardStateListener != null) {
                    keyboardStateListener.onKeyboardShow();
                }
            }
        } else if (getHeight() < height && keyboardShown) {
            keyboardShown = false;
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardHide();
            }
        }
        // The superclass measures after the check, so getHeight() above still held the previous
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyboardStateListener(OnKeyboardStateChangeListener onKeyboardStateChangeListener) {
        keyboardStateListener = onKeyboardStateChangeListener;
    }
}
