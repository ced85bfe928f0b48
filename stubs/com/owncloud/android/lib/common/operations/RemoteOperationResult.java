// Stand-in for the ownCloud Android library's RemoteOperationResult (not on Maven Central): success or the failure.
package com.owncloud.android.lib.common.operations;

public class RemoteOperationResult {
    private final Exception exception;

    public RemoteOperationResult(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
