/*
 * Module registry variant that is always active and keeps sessions alive for sixty seconds.
 */
package agent.core.events;

public final class FixedRetryPolicy extends ModuleRegistry {

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final long getContinueSessionMillis() {
        return 60000L;
    }
}
