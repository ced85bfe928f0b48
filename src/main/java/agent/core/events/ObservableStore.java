/*
 * Settings map in which put stores the value and then notifies the listeners registered for that
 * key; get and addListener share the same lock.
 */
package agent.core.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key-value settings; each put tells the listeners of that key.
 */
public abstract class ObservableStore {
    public interface ValueListener {
        void onValueChanged(String key, Object value);
    }

    public final Map<String, Object> values = new HashMap<>();
    public final MultiValueMap<String, ValueListener> listeners = new MultiValueMap<>();

    public final void put(String key, Object value) {
        List<ValueListener> copy;
        synchronized (this) {
            values.put(key, value);
            // The copy lets listeners be added while this round of notifications runs.
            copy = new ArrayList<>(listeners.get(key));
        }
        // Listeners run outside the lock.
        for (ValueListener listener : copy) {
            // A listener that throws stops the rest of this round, but the value is already
            // stored.
            listener.onValueChanged(key, value);
        }
    }

    public final synchronized Object get(String key) {
        return values.get(key);
    }

    public final synchronized void addListener(String key, ValueListener listener) {
        // Null keys or listeners are ignored without error.
        if (key == null || listener == null) {
            return;
        }
        listeners.put(key, listener);
    }
}
