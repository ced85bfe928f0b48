// Stand-in for FingerprintIdentify's AndroidFingerprint: asks the platform FingerprintManager.
package com.wei.android.lib.fingerprintidentify.impl;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * Reads hardware presence and enrolled fingerprints from FingerprintManager; errors go to
 * onCatchException, and below API 23 without isSupportAndroidL nothing is read.
 */
public class AndroidFingerprint extends BaseFingerprint {
    public AndroidFingerprint(Context context, ExceptionListener exceptionListener, boolean isSupportAndroidL) {
        super(context, exceptionListener);
        if (Build.VERSION.SDK_INT < 23 && !isSupportAndroidL) return;
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (manager != null) {
                setHardwareEnable(manager.isHardwareDetected());
                setRegisteredFingerprint(manager.hasEnrolledFingerprints());
            }
        } catch (Throwable e) {
            onCatchException(e);
        }
    }
}
