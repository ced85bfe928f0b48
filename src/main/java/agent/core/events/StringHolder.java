/*
 * Mutable holder for a single string value.
 */
package agent.core.events;

public final class StringHolder {
    public String value;
}
