package agent.core.events;

/**
 * Format version of the breadcrumb list in an error record.
 */
public final class BreadcrumbFile {
    public static final int VERSION = 1;

    public static int getVersion() {
        return VERSION;
    }
}
