/*
 * Wraps one StringBuilder so parts can be chained after a first string. Each append returns the
 * same builder, and toString gives the text so far.
 */
package strings;

/** Chained text building for MiaDEditView's log and list lines. */
public final class LineBuilder {
    private final StringBuilder sb;

    private LineBuilder(String first) {
        sb = new StringBuilder(first);
    }

    public static LineBuilder start(String first) {
        return new LineBuilder(first);
    }

    public LineBuilder append(Object part) {
        sb.append(part);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
