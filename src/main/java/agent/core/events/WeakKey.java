package agent.core.events;

import java.lang.ref.WeakReference;

/**
 * Weak reference that compares and hashes by its referent, so it can be a map key or list entry.
 */
public final class WeakKey<T> extends WeakReference<T> {
    public final int hash;

    public WeakKey(T referent) {
        super(referent);
        hash = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WeakKey)) {
            return false;
        }
        return get() == ((WeakKey<?>) other).get();
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
