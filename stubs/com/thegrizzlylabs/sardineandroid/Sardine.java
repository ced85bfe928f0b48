// Stand-in for the sardine-android WebDAV client (com.github.thegrizzlylabs:sardine-android, served only by JitPack).
// Only the members Libv calls; impl.OkHttpSardine does the real WebDAV requests over OkHttp.
package com.thegrizzlylabs.sardineandroid;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Sardine {
    void setCredentials(String username, String password);

    List<DavResource> list(String url) throws IOException;

    InputStream get(String url) throws IOException;

    void put(String url, byte[] data) throws IOException;

    void delete(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    boolean exists(String url) throws IOException;
}
