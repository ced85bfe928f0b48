/*
 * Holds an enabled flag and an integer version, both public and mutable.
 */
package agent.core.events;

public final class Status {
    public boolean enabled;
    public int version;

    public Status() {
    }
}
