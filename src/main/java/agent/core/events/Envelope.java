/*
 * Wraps one AppInfo; Report holds an Envelope.
 */
package agent.core.events;

public final class Envelope {
   public AppInfo info;

}
