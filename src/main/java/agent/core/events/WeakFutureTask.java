/*
 * FutureTask that also keeps a weak reference to the runnable it wraps, so pool hooks and the
 * comparator can recover the original task from it.
 */
package agent.core.events;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

public final class WeakFutureTask<V> extends FutureTask<V> {
    public final WeakReference<Runnable> runnableRef;

    public WeakFutureTask(Runnable runnable, V result) {
        super(runnable, result);
        new WeakReference<>(null);
        runnableRef = new WeakReference<>(runnable);
    }
}
