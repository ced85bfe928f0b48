package com.andrognito.pinlockview;

/**
 * Stand-in for PinLockView's listener (com.andrognito.pinlockview, not served): the callbacks the
 * app implements.
 */
public interface PinLockListener {
    void onComplete(String pin);

    void onPinChange(int pinLength, String intermediatePin);
}
