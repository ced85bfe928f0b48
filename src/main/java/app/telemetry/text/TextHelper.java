package app.telemetry.text;

import app.page.sync.SyncMessage;

import host.ui.activity.HostActivity;

import OooOOO.OooO0O0.OooO00o.OooO0OO;

import OooOOO0.OooOOOO.OooO0OO.OooOO0O_2;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small string-building and arithmetic helpers.
 */
public class TextHelper {
    /**
     * String concatenation turns a null operand into "null", so concat(null, "x") returns "nullx"
     * rather than throwing.
     */
    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static StringBuilder newBuilder(String initial) {
        StringBuilder builder = new StringBuilder();
        builder.append(initial);
        return builder;
    }

    /**
     * Both strings are appended to the caller's builder, and the builder keeps them after the
     * call. The returned string also includes anything the builder held before.
     */
    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPackageName(HostActivity activity, StringBuilder builder, String value) {
        builder.append(activity.getPackageName());
        builder.append(value);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String value) {
        builder.append(parser.getPositionDescription());
        builder.append(value);
        return builder.toString();
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    /**
     * SimpleDateFormat is not thread-safe, so one instance shared across threads needs outside
     * synchronization. The date is read from the clock on each call.
     */
    public static String formatCurrentDate(SimpleDateFormat format, String formatName) {
        String formatted = format.format(new Date());
        OooOO0O_2.OooO0O0(formatted, formatName);
        return formatted;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static void sendPair(String first, String second, OooO0OO bus) {
        bus.OooO0oO(new SyncMessage(first, second));
    }

    /**
     * The subtraction happens before scaling, and the addend is not scaled. Example:
     * scaleAndOffset(10, 4, 2, 1) = (10 - 4) * 2 + 1 = 13.
     */
    public static float scaleAndOffset(float value, float subtractedValue, float multiplier, float addend) {
        return (value - subtractedValue) * multiplier + addend;
    }
}
