/*
 * Event under a fixed key; the state argument is accepted but not stored.
 */
package agent.core.events;

public final class ApplicationStateEvent extends AgentEvent {

    public ApplicationStateEvent(int state) {
        super("com.flurry.android.sdk.ApplicationStateEvent");
    }
}
