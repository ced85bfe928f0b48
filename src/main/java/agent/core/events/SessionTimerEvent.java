/*
 * Event posted on the EventBus when a session countdown expires, identified by a fixed name
 * string.
 */
package agent.core.events;

public final class SessionTimerEvent extends AgentEvent {
    public SessionTimerEvent() {
        super("com.flurry.android.sdk.FlurrySessionTimerEvent");
    }
}
