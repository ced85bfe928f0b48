/*
 * Reads session timing from a SessionTracker service looked up in the module registry, and exposes
 * its start time, sequence id, recent entries and an always-increasing elapsed-time counter. Each
 * getter falls back to a default (0, -1 or null) when the registry or tracker is absent. The
 * tracker's fields are shared state, guarded by locking the tracker object itself. Initialization
 * queues SessionTracker as a pending module, then touches a series of singletons so each is
 * created.
 */
package agent.core.events;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

public class ClockFacade implements ContextInitializer {
    public static synchronized ClockFacade getInstance() {
        return (ClockFacade) AgentCore.instance.getModule(ClockFacade.class);
    }
    /**
     * Reads the services map under its own lock because other threads may register services
     * concurrently; returns null if the registry is not yet available.
     */
    public static SessionTracker getClockState() {
        ModuleRegistry holder = ComponentProvider.getInstance().getModuleRegistry();
        if (holder == null) return null;
        Object service;
        synchronized (holder.services) {
            service = holder.services.get(SessionTracker.class);
        }
        return (SessionTracker) service;
    }
    /**
     * Returns milliseconds since session start, forced to rise by at least one on every call.
     */
    public static long getMonotonicTime() {
        SessionTracker state = getClockState();
        if (state == null) return 0L;
        synchronized (state) {
            long elapsed = SystemClock.elapsedRealtime() - state.sessionStartElapsed;
            // If the clock has not advanced past the last value handed out, bump it by one: last
            // 500 and now 500 gives 501.
            if (elapsed <= state.monotonicTime) {
                elapsed = state.monotonicTime + 1L;
                state.monotonicTime = elapsed;
            }
            state.monotonicTime = elapsed;
            return state.monotonicTime;
        }
    }
    public static long getStartTime() {
        SessionTracker state = getClockState();
        return state == null ? 0L : state.sessionStartMillis;
    }
    public static long getSequenceId() {
        SessionTracker state = getClockState();
        // Uses -1 rather than 0 to signal that no tracker exists.
        return state == null ? -1L : state.sequenceId;
    }

    public static Map<String, String> getExtras() {
        SessionTracker state = getClockState();
        if (state == null) return null;
        synchronized (state) {
            return state.recentEntries;
        }
    }

    public static int getNetworkStatus() {
        return ConnectivityReceiver.getInstance().getNetworkType();
    }

    @Override
    public void initialize(Context ctx) {
        // Queued before the singletons below are created.
        synchronized (ModuleRegistry.pendingModules) {
            ModuleRegistry.pendingModules.add(SessionTracker.class);
        }

        EventBus.getInstance();
        AgentConfig.getInstance();
        StringMapCache.getInstance();
        ConnectivityReceiver.getInstance();
        LocationProvider.getInstance();
        InstanceHolder.getInstance();
        DeviceInfoCollector.initialize();
        VersionNameProvider.getInstance();
        SharedSettings.getInstance();
        ExecutorSingleton.getInstance();
    }
}
