/*
 * Gates messages by a mute flag and a minimum level, then writes them to logcat under one fixed
 * tag in slices of at most 4000 characters; the tag argument is not used in the output.
 */
package agent.core.events;

import android.text.TextUtils;
import android.util.Log;

public final class AgentLog {
    // tag for logcat
    private static final String A_TAG = "FlurryAgent";
    private final static int MAX_LOG_LENGTH = 4000;
    public static boolean muted = false;
    public static int minLevel = Log.WARN;


    public static void log(int level, String tag, String message) {
        if (!AgentLog.muted && minLevel <= level) {
            AgentLog.printChunked(level, tag, message);
        }
    }

    // separates 'message' into chunks of 'MAX_LOG_LENGTH' size
    public static void printChunked(int level, String tag, String message) {
        final int length = TextUtils.isEmpty(message) ? 0 : message.length();
        int start = 0;
        while (start < length) {
            // Example: a 9000-character message prints [0,4000), [4000,8000) and [8000,9000); a
            // null or empty message prints nothing.
            final int end = MAX_LOG_LENGTH > length - start ? length : (start + MAX_LOG_LENGTH);
            // A non-positive return from println stops the remaining slices.
            if (Log.println(level, A_TAG, message.substring(start, end)) <= 0) {
                break;
            }
            start = end;
        }
    }

    public static void logError(String tag, String message, Throwable e) {
        AgentLog.log(Log.ERROR, tag, message + "\n" + Log.getStackTraceString(e));
    }

}
