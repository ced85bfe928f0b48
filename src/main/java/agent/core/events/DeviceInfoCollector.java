package agent.core.events;

import android.location.Location;

/**
 * Device data for the report: the install ID and the location.
 */
public final class DeviceInfoCollector {
    public static InstallIdManager installIdManager;

    public static synchronized void initialize() {
        if (installIdManager == null) {
            installIdManager = new InstallIdManager();
        }
    }

    public static Location collectLocation() {
        return LocationProvider.getInstance().getLocation();
    }
}
