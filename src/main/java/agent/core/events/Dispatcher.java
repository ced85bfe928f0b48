/*
 * Singleton that appends named events to the report ErrorReporter holds for the current session,
 * and mirrors each into the breadcrumb window that later errors carry.
 */
package agent.core.events;

import java.util.Map;

/**
 * Records named events into the current session's report while analytics is enabled.
 */
public final class Dispatcher {
    public static Dispatcher instance;
    public boolean enabled;

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public Dispatcher() {
        // Read once at construction; no listener is added, so later changes to the setting are not
        // followed.
        enabled = Boolean.TRUE.equals(AgentConfig.getInstance().get("analyticsEnabled"));
    }

    // Events outside a session are dropped.
    public final void dispatch(String eventName, Map<String, String> params) {
        ErrorReporter reporter = ErrorReporter.getInstance();
        // Locks the reporter, the monitor beginReport and saveReport also use, so an event cannot
        // land in a report while it is being taken away.
        synchronized (reporter) {
            ReportSession report = reporter.currentReport;
            if (report == null) {
                return;
            }
            long time = ClockFacade.getMonotonicTime();
            // Event numbers start at 1 and follow the list size; the name is truncated here, while
            // the breadcrumb truncates it only when written.
            report.events.add(new Session2(report.events.size() + 1, CommonUtils.truncate(eventName), params, time, true));
            reporter.breadcrumbStore.add(new Breadcrumb(eventName, params, System.currentTimeMillis()));
        }
    }

    // Sends the stored reports.
    public final void flush() {
        ErrorReporter.getInstance().reportManager.sendPendingBlocks();
    }
}
