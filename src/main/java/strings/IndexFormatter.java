package strings;

/** Writes an index after a prefix. */
public final class IndexFormatter {
    public static String format(String prefix, int index) {
        return prefix + index;
    }
}
