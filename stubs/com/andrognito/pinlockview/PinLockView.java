/*
 * A keypad of Buttons laid out in rows of a vertical LinearLayout, where the library's view is a
 * RecyclerView; the library's own XML attributes, such as the PIN length, are not read here, so
 * the length stays 4 until setPinLength is called.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for PinLockView (com.andrognito.pinlockview 2.1.0, not served): a keypad of the digits
 * 0-9 and a delete key. Each key press reports the PIN so far; the last digit of a full PIN
 * reports it as complete and clears the entry.
 */
public class PinLockView extends LinearLayout {
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "\u232B"}};
    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        showDots();
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout line = (LinearLayout) getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) ((Button) line.getChildAt(j)).setTextColor(color);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        showDots();
    }

    private void press(String key) {
        if (key.equals("\u232B")) {
            if (pin.length() > 0) pin.setLength(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        }
        showDots();
        String entered = pin.toString();
        if (listener == null) return;
        if (entered.length() == pinLength) {
            pin.setLength(0);
            showDots();
            listener.onComplete(entered);
        } else {
            listener.onPinChange(entered.length(), entered);
        }
    }

    private void showDots() {
        if (indicatorDots != null) indicatorDots.update(pin.length(), pinLength);
    }
}
