// Stand-in for the ownCloud Android library's UploadRemoteFileOperation (not on Maven Central): PUTs a local file
// to remotePath under the client's WebDAV root and reports the bytes sent.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class UploadRemoteFileOperation extends RemoteOperation {
    private final String remotePath;
    private final String localPath;
    private final List<OnDatatransferProgressListener> listeners = new ArrayList<>();

    public UploadRemoteFileOperation(String remotePath, String localPath) {
        this.remotePath = remotePath;
        this.localPath = localPath;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        listeners.add(listener);
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try {
            File file = new File(localPath);
            byte[] data = Files.readAllBytes(file.toPath());
            String root = client.getWebdavUri().toString();
            if (root.endsWith("/")) root = root.substring(0, root.length() - 1);
            client.getSardine().put(root + remotePath, data);
            // Progress is reported once, after the whole PUT, with all three counts equal to the
            // file's length; the library reports it chunk by chunk while sending.
            for (OnDatatransferProgressListener l : listeners) {
                l.onTransferProgress(data.length, data.length, data.length, file.getAbsolutePath());
            }
            return new RemoteOperationResult(null);
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }
}
