/*
 * Agent event carrying a connected flag under a fixed event name.
 */
package agent.core.events;

public final class NetworkStateEvent extends AgentEvent {
    public boolean connected;

    public NetworkStateEvent() {
        super("com.flurry.android.sdk.NetworkStateEvent");
    }
}
