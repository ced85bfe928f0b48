/*
 * Defines an event type whose fixed name marks an advertising-ID update.
 */
package agent.core.events;

public final class AdvertisingIdProvider extends AgentEvent {
    public AdvertisingIdProvider() { super("com.flurry.android.sdk.IdProviderUpdatedAdvertisingId"); }
}
