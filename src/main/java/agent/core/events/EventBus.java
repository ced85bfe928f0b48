/*
 * Keeps a process-wide registry that links event names to wrapped result listeners in both
 * directions. The forward map finds a name's listeners when an event is dispatched, and the
 * reverse map finds a listener's names when it is unregistered. register, unregister and
 * unregisterKey change both maps together under the bus lock. dispatchEvent copies the live
 * listeners under that lock, drops entries whose wrapper now yields null, and then posts one
 * delivery per listener to the core worker handler.
 */
package agent.core.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class EventBus {
    public static EventBus instance;
    public final MultiValueMap<String, WeakKey<ResultListener<?>>> subscribersByKey = new MultiValueMap<>();
    public final MultiValueMap<WeakKey<ResultListener<?>>, String> keysBySubscriber = new MultiValueMap<>();

    /**
     * Synchronized on the class, so concurrent first calls cannot create two buses.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            EventBus bus = new EventBus();
            instance = bus;
            return bus;
        }
        return instance;
    }

    public final synchronized void register(String key, final ResultListener<?> listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }

        WeakKey<ResultListener<?>> weakListener = new WeakKey<>(listener);
        // The contains check relies on WeakKey equality, so registering the same key and listener
        // twice leaves one entry and one delivery per event; the null check covers a key with no
        // list yet.
        List<WeakKey<ResultListener<?>>> subscribers = subscribersByKey.getOrCreate(key, false);
        if (subscribers != null) {
            if (subscribers.contains(weakListener)) {
                return;
            }
        }
        // Both maps must get the pair, because unregister reads keysBySubscriber to know which
        // keys to clean in subscribersByKey.
        subscribersByKey.put(key, weakListener);
        keysBySubscriber.put(weakListener, key);
    }

    public final synchronized void unregister(ResultListener<?> listener) {
        if (listener == null) {
            return;
        }

        final WeakKey<ResultListener<?>> weakListener = new WeakKey<>(listener);
        // The reverse map supplies every key this listener was registered under; after each
        // forward entry is removed, the listener's whole reverse entry is dropped.
        final List<String> keys = keysBySubscriber.get(weakListener);
        for (String key : keys) {
            subscribersByKey.remove(key, weakListener);
        }
        keysBySubscriber.entries.remove(weakListener);
    }

    /**
     * Removes just one key and listener pairing from both maps and leaves the listener's other
     * keys registered.
     */
    public final synchronized void unregisterKey(String key, ResultListener<?> listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        WeakKey<ResultListener<?>> weakListener = new WeakKey<>(listener);
        subscribersByKey.remove(key, weakListener);
        keysBySubscriber.remove(weakListener, key);
    }

    public final void dispatchEvent(final AgentEvent event) {
        String eventName = event.eventName;
        List<ResultListener<?>> copyOfListeners;
        // The list is built under the lock and delivered outside it, so this dispatch works from a
        // fixed copy while other threads change registrations.
        synchronized (this) {
            if (TextUtils.isEmpty(eventName)) {
                copyOfListeners = Collections.emptyList();
            } else {
                List<ResultListener<?>> listeners = new ArrayList<>();
                for (Iterator<WeakKey<ResultListener<?>>> iter = subscribersByKey.get(eventName).iterator(); iter.hasNext(); ) {
                    ResultListener<?> listener = iter.next().get();
                    if (listener == null) {
                        // A wrapper whose get() returns null is removed from the forward list
                        // through the iterator, which pruning in the loop requires.
                        iter.remove();
                    } else {
                        listeners.add(listener);
                    }
                }
                copyOfListeners = listeners;
            }
        }

        for (final ResultListener<?> listener : copyOfListeners) {
            // Each listener gets its own posted task on the worker handler; the raw cast lets a
            // wildcard-typed listener accept the event.
            AgentCore.instance.workerHandler.post(new SafeRunnable() {
                @Override
                public final void doWork() {
                    ((ResultListener) listener).onResult(event);
                }
            });
        }
    }
}
