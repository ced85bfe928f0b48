/*
 * Copies the session's extra entries into a fresh map when asked; otherwise, or when there are
 * none, the map comes back empty.
 */
package agent.core.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters sent with an error: the session's recent entries.
 */
public final class ErrorParams {
    public static Map<String, String> collect(boolean includeSessionEntries) {
        Map<String, String> params = new HashMap<>();
        if (includeSessionEntries) {
            Map<String, String> entries = ClockFacade.getExtras();
            if (entries != null) {
                // The copy is made while holding the clock state's lock.
                synchronized (ClockFacade.getClockState()) {
                    params.putAll(entries);
                }
            }
        }
        return params;
    }
}
