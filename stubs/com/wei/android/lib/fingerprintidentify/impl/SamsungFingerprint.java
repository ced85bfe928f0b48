// Stand-in for FingerprintIdentify's SamsungFingerprint: the vendor's fingerprint SDK is not on this device,
// so it reports no hardware, as the library does on other makers' devices.
package com.wei.android.lib.fingerprintidentify.impl;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class SamsungFingerprint extends BaseFingerprint {
    public SamsungFingerprint(Context context, ExceptionListener exceptionListener) {
        super(context, exceptionListener);
    }
}
