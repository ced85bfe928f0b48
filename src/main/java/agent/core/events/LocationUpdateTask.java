/*
 * Runs as a SafeRunnable and changes the shared LocationProvider singleton only while holding its
 * monitor. A request goes ahead only if fewer than three attempts are recorded, nothing is
 * listening, the provider is enabled and no explicit location is set; otherwise the task does
 * nothing.
 */
package agent.core.events;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Timer;

// Starts listening for location updates for 90 seconds when location permission is granted.
public final class LocationUpdateTask extends SafeRunnable {

    /**
     * The tracker argument is not kept.
     */
    public LocationUpdateTask(SessionTracker sessionTracker) {
    }

    @Override
    public final void doWork() {
        LocationProvider provider = LocationProvider.getInstance();
        synchronized (provider) {
            if (provider.attemptCount < 3 && !provider.listening && provider.enabled && provider.explicitLocation == null) {
                Context context = AgentCore.instance.appContext;
                // Zero is PackageManager.PERMISSION_GRANTED; either fine or coarse permission is
                // enough.
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                        || context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    provider.attemptCount = 0;
                    String providerName;
                    // Only the passive provider is ever chosen. When it is unavailable, no updates
                    // are requested and lastLocation becomes null, but the timer and listening
                    // flag are still set.
                    if (LocationProvider.canUsePassiveProvider(context)) {
                        providerName = "passive";
                    } else {
                        providerName = null;
                    }
                    if (!TextUtils.isEmpty(providerName)) {
                        provider.locationManager.requestLocationUpdates(providerName, 10000L, 0.0F, provider.locationListener, Looper.getMainLooper());
                    }
                    provider.lastLocation = !TextUtils.isEmpty(providerName) ? provider.locationManager.getLastKnownLocation(providerName) : null;
                    provider.listenUntilMillis = System.currentTimeMillis() + 90000L;
                    // Cancelling any earlier timer keeps only one timeout pending for each
                    // listening window.
                    if (provider.timeoutTimer != null) {
                        provider.timeoutTimer.cancel();
                        provider.timeoutTimer = null;
                    }
                    (provider.timeoutTimer = new Timer()).schedule(new LocationTimeoutTask(provider), 90000L);
                    provider.listening = true;
                }
            }
        }
    }

}
