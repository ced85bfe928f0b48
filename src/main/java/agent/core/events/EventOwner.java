package agent.core.events;

/**
 * Whoever posts an EventReportTask.
 */
public interface EventOwner {
}
