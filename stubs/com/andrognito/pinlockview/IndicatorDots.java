package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for PinLockView's IndicatorDots (not served): one filled dot per digit entered, an
 * empty one for each digit still missing.
 */
public class IndicatorDots extends TextView {
    private int indicatorType;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
    }

    void update(int entered, int length) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < length; i++) dots.append(i < entered ? '\u25CF' : '\u25CB');
        setText(dots);
    }
}
