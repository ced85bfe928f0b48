/*
 * Wraps one Point; Report holds it as its location.
 */
package agent.core.events;

public final class Location2 {
   public Point point;

}
