// Stand-in for the ownCloud Android library's OwnCloudCredentialsFactory (not on Maven Central): basic credentials.
package com.owncloud.android.lib.common;

public class OwnCloudCredentialsFactory {
    public static OwnCloudCredentials newBasicCredentials(final String username, final String password) {
        return new OwnCloudCredentials() {
            @Override
            public String getUsername() {
                return username;
            }

            @Override
            public String getAuthToken() {
                return password;
            }
        };
    }
}
