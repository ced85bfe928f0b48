/*
 * Only a public static slot for a shared instance; nothing here assigns it.
 */
package agent.core.events;

public final class StateHolder {
    public static StateHolder instance;
}
