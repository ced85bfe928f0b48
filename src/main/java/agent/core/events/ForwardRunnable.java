/*
 * Wraps a Dispatcher2 target so that running this SafeRunnable calls Dispatcher2.dispatch on it.
 */
package agent.core.events;

public final class ForwardRunnable extends SafeRunnable {
    public final Dispatcher2 target;

    public ForwardRunnable(Dispatcher2 target) {
        this.target = target;
    }

    @Override
    public final void doWork() {
        Dispatcher2.dispatch(target);
    }
}
