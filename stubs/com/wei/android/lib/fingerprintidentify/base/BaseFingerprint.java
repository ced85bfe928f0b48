// Stand-in for FingerprintIdentify's BaseFingerprint (com.wei.android.lib:fingerprintidentify, not served):
// whether a fingerprint implementation has hardware and an enrolled finger. Only the members Libv calls.
package com.wei.android.lib.fingerprintidentify.base;

import android.content.Context;

/**
 * Only the availability flags and exception forwarding are kept; the library's class also starts
 * and cancels fingerprint scans, which this stub cannot do.
 */
public abstract class BaseFingerprint {
    protected final Context mContext;
    protected final ExceptionListener mExceptionListener;
    private boolean mIsHardwareEnable;
    private boolean mIsRegisteredFingerprint;

    public BaseFingerprint(Context context, ExceptionListener exceptionListener) {
        mContext = context;
        mExceptionListener = exceptionListener;
    }

    public boolean isHardwareEnable() {
        return mIsHardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        return mIsRegisteredFingerprint;
    }

    protected void setHardwareEnable(boolean hardwareEnable) {
        mIsHardwareEnable = hardwareEnable;
    }

    protected void setRegisteredFingerprint(boolean registeredFingerprint) {
        mIsRegisteredFingerprint = registeredFingerprint;
    }

    protected void onCatchException(Throwable exception) {
        if (mExceptionListener != null) mExceptionListener.onCatchException(exception);
    }

    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }
}
