package app.account;

/**
 * The one setting for the app's own servers. The code names its servers by full URL
 * (https://api.example:8012/..., https://pages.example:8012/...); {@link #of} keeps such a URL as it
 * is while {@link #base} is unset, and otherwise sends the same path to {@link #base}
 * (e.g. "http://127.0.0.1:8012"). Starts from the system property "libv.server" when given.
 */
public final class ServerUrls {
    public static volatile String base = System.getProperty("libv.server");

    private ServerUrls() {
    }

    public static String of(String url) {
        String target = base;
        if (target == null || target.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return target.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
