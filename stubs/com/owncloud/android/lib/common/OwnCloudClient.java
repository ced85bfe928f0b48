// Stand-in for the ownCloud Android library's OwnCloudClient (com.owncloud.android:android-library, served only by
// JitPack). Only the members Libv calls: the WebDAV root the user typed and its credentials; requests go through
// the sardine stand-in's OkHttp WebDAV client.
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

public class OwnCloudClient {
    private final Uri baseUri;
    private final Sardine sardine = new OkHttpSardine();

    OwnCloudClient(Uri baseUri) {
        this.baseUri = baseUri;
    }

    public void setCredentials(OwnCloudCredentials credentials) {
        sardine.setCredentials(credentials.getUsername(), credentials.getAuthToken());
    }

    /** The WebDAV root: the address the user gave (the library appends ownCloud's /remote.php/webdav). */
    public Uri getWebdavUri() {
        return baseUri;
    }

    public Sardine getSardine() {
        return sardine;
    }
}
