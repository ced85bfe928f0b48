/*
 * Wraps a single mutable int value, with no logic.
 */
package agent.core.events;

public final class Size {
   public int value;
}
