package agent.core.events;

/**
 * Fields shared by the records a ReportSender queues.
 */
public class RecordBase {
    public String sessionId;
    public String errorMessage;
    public long timestamp;
    public int priority;
    public int status;
    public boolean enabled;
    public String name;
    public SessionData listener;
}
