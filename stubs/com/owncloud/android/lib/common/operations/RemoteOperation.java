// Stand-in for the ownCloud Android library's RemoteOperation (not on Maven Central): runs the operation on its own
// thread and hands the result to the listener through the given handler.
package com.owncloud.android.lib.common.operations;

import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;

public abstract class RemoteOperation {
    protected abstract RemoteOperationResult run(OwnCloudClient client);

    public Thread execute(final OwnCloudClient client, final OnRemoteOperationListener listener,
            final Handler listenerHandler) {
        Thread thread = new Thread(() -> {
            final RemoteOperationResult result = run(client);
            if (listener == null) return;
            if (listenerHandler != null) {
                listenerHandler.post(() -> listener.onRemoteOperationFinish(RemoteOperation.this, result));
            } else {
                listener.onRemoteOperationFinish(RemoteOperation.this, result);
            }
        });
        thread.start();
        return thread;
    }
}
