/*
 * Lazily created singleton over a static map of string-to-string maps, keyed by string.
 */
package agent.core.events;

import java.util.HashMap;
import java.util.Map;

public class StringMapCache {
    public static StringMapCache instance;
    public static final HashMap<String, Map<String, String>> cache = new HashMap<>();

    public static synchronized StringMapCache getInstance() {
        if (instance == null) {
            instance = new StringMapCache();
        }

        return instance;
    }

    /**
     * Copies the outer map under its lock; the inner maps are shared with the cache, not copied.
     */
    public final synchronized HashMap<String, Map<String, String>> snapshot() {
        synchronized (cache) {
            return new HashMap<>(cache);
        }
    }
}
