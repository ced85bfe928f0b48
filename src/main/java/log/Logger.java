package log;

import android.util.Log;

/** Debug log line under a tag. */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
