package common;

/**
 * Settings the passage screens share: tintToolbar = toolbar text and icons drawn dark; bookNum and
 * progressRate = the book (tag) and chapter an imported passage is filed under.
 */
public class CursorOverlay {
    public static boolean tintToolbar = true;
    public static String bookNum = "undefined";
    public static String progressRate = "undefined";
}
