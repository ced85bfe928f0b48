// Stand-in for the ownCloud Android library's OnRemoteOperationListener (not on Maven Central).
package com.owncloud.android.lib.common.operations;

public interface OnRemoteOperationListener {
    void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result);
}
