package cn.lantatra.libv.settings;

import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;
import java.net.Socket;
import java.util.UUID;

/**
 * The WebDAV server of the tests: Debian's apache2 with mod_dav on 127.0.0.1, started by
 * src/test/webdav/start.sh (also run by .ci/run). Each call of freshFolder gives an empty share
 * folder, the value a user types as web_url.
 */
final class DavServer {
    static final int PORT = Integer.parseInt(System.getProperty("libv.dav.port", "18089"));
    static final String USER = "libv";
    static final String PASSWORD = "libv-pass";

    static void ensureRunning() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (Exception notYet) {
            Process start = new ProcessBuilder("bash", new File("src/test/webdav/start.sh").getAbsolutePath())
                    .inheritIO().start();
            if (start.waitFor() != 0) throw new IllegalStateException("WebDAV server did not start");
        }
    }

    static Sardine client() {
        Sardine sardine = new OkHttpSardine();
        sardine.setCredentials(USER, PASSWORD);
        return sardine;
    }

    static String freshFolder() throws Exception {
        ensureRunning();
        String url = "http://127.0.0.1:" + PORT + "/dav/" + UUID.randomUUID() + "/";
        client().createDirectory(url);
        return url;
    }
}
