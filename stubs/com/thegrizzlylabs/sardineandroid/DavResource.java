// Stand-in for sardine-android's DavResource: one entry of a PROPFIND (Depth 1) answer.
package com.thegrizzlylabs.sardineandroid;

import java.net.URI;

public class DavResource {
    public static final String HTTPD_UNIX_DIRECTORY_CONTENT_TYPE = "httpd/unix-directory";

    private final String href;
    private final String contentType;

    public DavResource(String href, boolean collection, String contentType) {
        this.href = href;
        this.contentType = collection ? HTTPD_UNIX_DIRECTORY_CONTENT_TYPE : contentType;
    }

    /** Last path segment of the href, decoded, without a trailing slash. */
    public String getName() {
        String path = href;
        try {
            path = new URI(href).getPath();
        } catch (Exception ignored) {
        }
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isDirectory() {
        return HTTPD_UNIX_DIRECTORY_CONTENT_TYPE.equals(contentType);
    }

    public String getHref() {
        return href;
    }
}
