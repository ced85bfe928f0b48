/*
 * Singleton that follows AgentConfig's ReportLocation flag and explicit location through its
 * listener, and keeps the latest fix its LocationManager listener hears. The listener counts fixes
 * and stops listening after the third; stopListening also cancels any timeout timer. All state is
 * guarded by the instance's monitor, which the listener callback takes too.
 */
package agent.core.events;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;

/**
 * Last known location for the report. LocationUpdateTask starts listening; three fixes or
 * LocationTimeoutTask stop it.
 */
public final class LocationProvider implements ObservableStore.ValueListener {
    public static LocationProvider instance;
    /**
     * Counts listener callbacks; when it reaches 3, listening stops.
     */
    public int attemptCount;
    public boolean listening;
    public boolean enabled;
    public Location explicitLocation;
    public final LocationManager locationManager;
    public Location lastLocation;
    public long listenUntilMillis;
    public Timer timeoutTimer;
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            synchronized (LocationProvider.this) {
                // A null fix still counts toward the three but keeps the previous location.
                if (location != null) {
                    lastLocation = location;
                }
                // stopListening locks the same instance, and Java monitors are reentrant, so
                // calling it here does not block.
                if (++attemptCount >= 3) {
                    stopListening();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    public LocationProvider() {
        // Needs AgentCore.instance to be set, otherwise this throws NullPointerException.
        locationManager = (LocationManager) AgentCore.instance.appContext.getSystemService(Context.LOCATION_SERVICE);
        ObservableStore config = AgentConfig.getInstance();
        enabled = Boolean.TRUE.equals(config.get("ReportLocation"));
        explicitLocation = (Location) config.get("ExplicitLocation");
        // Registers for both keys, so later puts update enabled and explicitLocation.
        config.addListener("ReportLocation", this);
        config.addListener("ExplicitLocation", this);
    }

    public static boolean canUsePassiveProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True only when the manager exists and lists the passive provider.
        return manager != null && manager.getAllProviders().contains(LocationManager.PASSIVE_PROVIDER);
    }

    public final synchronized void stopListening() {
        // removeUpdates runs only while listening, so a second call does nothing more.
        if (listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
        if (timeoutTimer != null) {
            // The timer is cancelled and dropped, so no pending timeout task runs on it.
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    // The explicit location wins over the one heard.
    public final synchronized Location getLocation() {
        // For example, with ReportLocation false and no explicit location, null is returned even
        // if a fix was heard.
        return explicitLocation != null ? explicitLocation : (enabled ? lastLocation : null);
    }

    @Override
    public final synchronized void onValueChanged(String key, Object value) {
        if (key.equals("ReportLocation")) {
            // Anything other than Boolean.TRUE disables reporting, null included.
            enabled = Boolean.TRUE.equals(value);
        } else if (key.equals("ExplicitLocation")) {
            explicitLocation = (Location) value;
        }
    }
}
