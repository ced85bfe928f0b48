package util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The current time as the passage screens store it. */
public class DateUtils {
    /** Now, in the given SimpleDateFormat pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Now, in milliseconds. */
    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
