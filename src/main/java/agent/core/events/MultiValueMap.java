/*
 * Multimap over a HashMap of ArrayLists, with no synchronization. put creates a key's list on
 * demand, and removing a key's last value through remove drops the key. get returns the stored
 * list itself, so changes to it write through; it returns an immutable empty list for a null or
 * absent key.
 */
package agent.core.events;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiValueMap<K, V> {
    public final Map<K, List<V>> entries = new HashMap<>();

    public final List<V> get(K key) {
        if (key == null) {
            return Collections.emptyList();
        }
        final List<V> list = getOrCreate(key, false);
        return (list == null) ? Collections.<V>emptyList() : list;
    }

    /**
     * With create false, an absent key yields null, which get turns into an empty list.
     */
    public final List<V> getOrCreate(K key, boolean create) {
        List<V> list = entries.get(key);
        if (create && list == null) {
            list = new ArrayList<>();
            entries.put(key, list);
        }
        return list;
    }

    public final void put(K key, V value) {
        if (key == null) {
            return;
        }
        getOrCreate(key, true).add(value);
    }

    /**
     * Flattens the map into a new list of immutable pairs; a key k with values [a, b] yields (k,a)
     * and (k,b), in HashMap key order.
     */
    public final Collection<Map.Entry<K, V>> entries() {
        final List<Map.Entry<K, V>> result = new ArrayList<>();
        for (Map.Entry<K, List<V>> entry : entries.entrySet()) {
            for (V value : entry.getValue()) {
                result.add(new AbstractMap.SimpleImmutableEntry<K, V>(entry.getKey(), value));
            }
        }
        return result;
    }

    /**
     * Only one occurrence is removed: with values [a, a], remove(k, a) leaves [a], and a second
     * call drops the key.
     */
    public final boolean remove(K key, V value) {
        if (key == null) {
            return false;
        }
        final List<V> values = getOrCreate(key, false); // no create if not exist
        boolean result = false;
        if (values != null) {
            result = values.remove(value);
            if (values.size() == 0) {
                entries.remove(key);
            }
        }
        return result;
    }
}
