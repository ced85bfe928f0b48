// Stand-in for the ownCloud Android library's OwnCloudCredentials (not on Maven Central): user name and password.
package com.owncloud.android.lib.common;

public interface OwnCloudCredentials {
    String getUsername();

    String getAuthToken();
}
