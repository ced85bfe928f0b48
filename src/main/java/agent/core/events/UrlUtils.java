/*
 * Provides URL helpers. One checks that a string parses as a URI whose scheme is http, https or
 * absent. The other resolves a relative URL against a base and falls back to the input unchanged.
 */
package agent.core.events;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

public final class UrlUtils {
    static {
        Pattern.compile("/");
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            uri = null;
        }
        if (uri == null) {
            return false;
        }
        if (uri.getScheme() == null || "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        return false;
    }

    public static String resolveAgainst(String urlString, String base) {
        if (!TextUtils.isEmpty(urlString)) {
            try {
                URI uri = new URI(urlString);
                // Absolute URLs are returned unchanged, and so are relative URLs when the base is
                // empty.
                if (!uri.isAbsolute() && !TextUtils.isEmpty(base)) {
                    URI baseUri = new URI(base);
                    if (TextUtils.isEmpty(baseUri.getRawPath())) {
                        baseUri = baseUri.resolve("/");
                    }
                    urlString = baseUri.resolve(uri).toString();
                }
            } catch (Exception e) {
            }
        }
        // Any parse failure leaves urlString as it was passed in.
        return urlString;
    }
}
