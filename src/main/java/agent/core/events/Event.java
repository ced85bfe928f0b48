/*
 * A named event carrying a Request2 in details; TaggedEvent extends it.
 */
package agent.core.events;

public class Event {
   public String eventName;
   public Request2 details;

}
