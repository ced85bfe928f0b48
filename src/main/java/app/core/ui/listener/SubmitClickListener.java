/*
 * Turns the WebDAV form into an ownCloud client with basic credentials, stores that client on
 * WebdavActivity and starts the upload.
 */
package app.core.ui.listener;

import android.net.Uri;
import android.view.View;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;

import cn.lantatra.libv.View.WebdavActivity;

/**
 * "Submit" on the WebDAV screen: a client for the address, user and password typed in, then the
 * upload.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final WebdavActivity activity;

    public SubmitClickListener(WebdavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the address is trimmed; the user name and password go in exactly as typed.
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse(activity.urlEdit.getText().toString().trim()), activity, true);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(
                activity.nameEdit.getText().toString(), activity.passwordEdit.getText().toString()));
        // The client is stored first, so davClient is already set when uploadFile() runs, and each
        // click replaces the previous client.
        activity.davClient = client;
        activity.uploadFile();
    }
}
