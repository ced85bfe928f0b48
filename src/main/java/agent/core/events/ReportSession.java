package agent.core.events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What one session records for its report: the events, the errors and whether it crashed.
 */
public final class ReportSession {
    public final String sessionId = UUID.randomUUID().toString();
    public final long startTime = System.currentTimeMillis();
    public long endTime = -1;
    public final List<Session2> events = new ArrayList<>();
    public final List<ErrorRecord> errors = new ArrayList<>();
    public boolean crashed;
    // Set once the server has answered 200 for a report.
    public boolean reported;
}
