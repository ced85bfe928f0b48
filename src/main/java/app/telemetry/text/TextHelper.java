/*
 * Builds strings by concatenation or by StringBuilder appends, formats the current date, posts a
 * SyncMessage on an EventBus, writes a debug log line and does one linear arithmetic step. The
 * class keeps no fields, but the builder methods change the StringBuilder they are given.
 */
package app.telemetry.text;

import app.page.sync.SyncMessage;

import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small string-building and arithmetic helpers.
 */
public class TextHelper {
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
     * Changes the caller's builder and returns all of its content, not just the two new parts: a
     * builder holding "a" with "b" and "c" returns "abc" and keeps "abc".
     */
    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPackageName(AppCompatActivity activity, StringBuilder builder, String value) {
        builder.append(activity.getPackageName());
        builder.append(value);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String value) {
        builder.append(parser.getPositionDescription());
        builder.append(value);
        return builder.toString();
    }

    /**
     * Formats the moment of the call; checkNotNullExpressionValue throws, naming formatName in its
     * message, if the result is null.
     */
    public static String formatCurrentDate(SimpleDateFormat format, String formatName) {
        String formatted = format.format(new Date());
        Intrinsics.checkNotNullExpressionValue(formatted, formatName);
        return formatted;
    }

    /**
     * A null uri appends the text "null" instead of throwing.
     */
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static void sendPair(String first, String second, EventBus bus) {
        // Both strings travel together in one SyncMessage, which the bus delivers to its
        // registered subscribers.
        bus.post(new SyncMessage(first, second));
    }

    /** Writes a line to the debug log. */
    public static void getPrint(String text) {
        // The tag is fixed, so these lines can be filtered in the log by "Libv".
        Log.d("Libv", text);
    }

    /**
     * Example: value 5, subtractedValue 1, multiplier 2 and addend 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAndOffset(float value, float subtractedValue, float multiplier, float addend) {
        return (value - subtractedValue) * multiplier + addend;
    }
}
