/*
 * Wraps a ComponentProvider as a SafeRunnable whose work step calls the provider's refresh method.
 */
package agent.core.events;

public final class ForwardingRunnable extends SafeRunnable {
    public final ComponentProvider owner;

    @Override
    public final void doWork() {
        owner.refresh();
    }

    public ForwardingRunnable(ComponentProvider owner) {
        this.owner = owner;
    }
}
