/*
 * Collects WebDAV credentials and a server URL, then uploads one file from the app's cache
 * directory to the server root using the ownCloud library. onCreate wires the submit button to a
 * listener that receives this activity. The activity implements WebdavUploadListener and registers
 * itself for the upload's completion and transfer progress. davClient is never assigned in this
 * class, so it must hold a configured client before uploadFile runs.
 */
package cn.lantatra.libv.View;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import cn.lantatra.libv.base.BaseActivity;
import cn.lantatra.libv.R;

import app.core.ui.listener.SubmitClickListener;
import app.core.ui.listener.WebdavUploadListener;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;

import java.io.File;

public class WebdavActivity extends BaseActivity implements WebdavUploadListener, OnRemoteOperationListener,
        OnDatatransferProgressListener {
    public OwnCloudClient davClient;
    public EditText nameEdit;
    public EditText passwordEdit;
    public EditText urlEdit;
    public Button submitButton;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webdav);
        // Created on the UI thread, so it binds to the main looper, and the upload posts its
        // completion back through it.
        handler = new Handler();
        nameEdit = (EditText) this.findViewById(R.id.web_name);
        passwordEdit = (EditText) this.findViewById(R.id.web_password);
        urlEdit= (EditText) this.findViewById(R.id.web_url);
        submitButton = (Button) this.findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    public final void uploadFile() {
        // listFiles returns null if the cache path is not a readable directory, and its order is
        // unspecified, so which file counts as first is not fixed.
        File[] files = getCacheDir().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String localFile = files[0].getAbsolutePath();
        new File(localFile).mkdir();

        // Places the file at the server root under its local name; for example, report.txt becomes
        // /report.txt.
        String remotePath = new StringBuilder("/").append(files[0].getName()).toString();
        UploadRemoteFileOperation upload = new UploadRemoteFileOperation(remotePath, localFile);
        upload.addDatatransferProgressListener(this);
        // Runs the upload off the calling thread, and the result arrives in
        // onRemoteOperationFinish via handler.
        upload.execute(davClient, this, handler);
    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName) {

    }

    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {

    }
}
