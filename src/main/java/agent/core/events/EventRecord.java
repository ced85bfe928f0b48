/*
 * Mutable holder for one event, with its name, string parameters, a timed flag and an integer
 * priority, all set by the constructor.
 */
package agent.core.events;

import java.util.Map;

public final class EventRecord {
	public String eventName;
	public Map<String, String> params;
	public boolean timed;
	public int priority;
	
	public EventRecord(String eventName, Map<String, String> params, boolean timed, int priority) {
        this.eventName = eventName;
        this.params = params;
        this.timed = timed;
		this.priority = priority;
	}
}
