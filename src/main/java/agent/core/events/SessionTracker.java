/*
 * Follows a session through events that reach its listener, which registers on the event bus under
 * the session key at construction and unregisters itself on count 4. The first event records the
 * session in a weak reference and starts the clocks. Once a session is tracked, events for other
 * sessions are ignored. Count 2 adds the configured continue time, and count 3 computes the
 * duration from the elapsed-realtime start.
 */
package agent.core.events;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionTracker {

    public WeakReference<Session> sessionRef;
    public volatile long sessionStartMillis = 0;
    public volatile long sessionStartElapsed = 0;
    public volatile long sessionDuration = -1L;
    public volatile long accumulatedMillis = 0;
    // Last value handed out by ClockFacade.getMonotonicTime, and the session's sequence number.
    public long monotonicTime = 0;
    public long sequenceId = 0;

    public final ResultListener<SessionEvent> sessionListener = new ResultListener() {
        @Override
        public final void onResult(AgentEvent event) {
            final SessionEvent se = (SessionEvent) event;
            final Session session = se.eventState;
            // While sessionRef is null, events from every session pass; after that, only events
            // whose session is the referenced one are handled.
            if (sessionRef != null && session != sessionRef.get()) {
                return; // event belongs to another session
            }

            switch (se.eventCount) {
                case 1: {
                    se.contextRef.get();
                    sessionRef = new WeakReference<>(session);

                    sessionStartMillis = System.currentTimeMillis();
                    // Elapsed realtime is the base for the duration in case 3, so changes to the
                    // wall clock do not affect it.
                    sessionStartElapsed = SystemClock.elapsedRealtime();

                    AgentCore.instance.workerHandler.post(new LocationUpdateTask(SessionTracker.this));
                }
                break;

                case 2: {
                    se.contextRef.get();
                    synchronized (SessionTracker.this) {

                        // A null config value would throw on unboxing; non-positive values add
                        // nothing, and 10000 received twice accumulates 20000.
                        long continueMillis = (Long) AgentConfig.getInstance().get("ContinueSessionMillis");
                        if (continueMillis > 0) {
                            accumulatedMillis += continueMillis;
                        }
                    }
                }
                break;

                case 3: {
                    se.contextRef.get();
                    sessionDuration = SystemClock.elapsedRealtime() - sessionStartElapsed;
                }
                break;

                case 4: {
                    EventBus.getInstance().unregisterKey("com.flurry.android.sdk.FlurrySessionEvent", SessionTracker.this.sessionListener);
                }
                break;

                default:
                    break;
            }
        }
    };

    public SessionTracker() {
        EventBus.getInstance().register("com.flurry.android.sdk.FlurrySessionEvent", sessionListener);

        // keeps at most the 10 most recent entries
        recentEntries = new LinkedHashMap<String, String>() {
            @Override
            public final boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > 10;
            }
        };
    }

    public volatile long lastEventTime = 0;
    public Map<String, String> recentEntries;
}
