package agent.core.events;

import java.util.TimerTask;

/**
 * Ends a listening period that got fewer than three fixes.
 */
public final class LocationTimeoutTask extends TimerTask {
    public final LocationProvider provider;

    public LocationTimeoutTask(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.stopListening();
    }
}
