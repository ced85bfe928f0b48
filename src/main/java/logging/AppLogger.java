package logging;

import android.util.Log;

/** Debug log of MiaDEditView. */
public final class AppLogger {
    public static void log(String msg, String tag) {
        Log.d(tag, msg);
    }
}
