/*
 * Stateless static helpers used across the agent for platform checks, stream and string handling
 * and number rounding; none keeps anything between calls.
 */
package agent.core.events;

import android.os.Build;
import android.os.Looper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CommonUtils {
    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Any Throwable from close is swallowed, not just IOException.
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    public static void assertNotMainThread() {
        // Compares the current thread by identity with the main looper's thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Must be called from a background thread!");
        }
    }

    // 64-bit polynomial hash of the characters.
    public static long hashString(String text) {
        // Starts from a fixed seed instead of 0; for "a" the result is 31 times the seed plus 97,
        // and overflow wraps as Java long arithmetic does.
        long hash = 1125899906842597L;
        for (int i = 0; i < text.length(); i++) {
            hash = 31 * hash + text.charAt(i);
        }
        return hash;
    }

    // Two hex digits per byte; the length must be even.
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last digit; for example "0aff" gives {10, -1}, since the cast
        // keeps the low byte of 255.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Integer.parseInt throws NumberFormatException on a pair that is not hex.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        long total = 0;
        int read;
        // Reads in 1024-byte chunks until end of stream; neither stream is closed, and the total
        // returned is the number of bytes copied.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    // A negative number of decimals leaves the value as it is.
    public static double roundTo(double value, int decimals) {
        if (decimals < 0) {
            return value;
        }
        // BigDecimal.valueOf starts from the double's shortest decimal form, so 2.675 rounded to 2
        // decimals gives 2.68 with HALF_UP.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    // A URL without a scheme gets "http://".
    public static String withHttpScheme(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    // Event names and parameters are kept to 255 characters.
    public static String truncate(String text) {
        if (text == null || text.length() <= 255) {
            return text;
        }
        // For example a 300-character name keeps characters 0 to 254.
        return text.substring(0, 255);
    }
}
