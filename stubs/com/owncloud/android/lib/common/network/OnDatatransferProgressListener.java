// Stand-in for the ownCloud Android library's OnDatatransferProgressListener (not on Maven Central).
package com.owncloud.android.lib.common.network;

public interface OnDatatransferProgressListener {
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileAbsoluteName);
}
