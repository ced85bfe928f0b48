/*
 * Adapts ReadyNotifier.notifyReady into a Runnable, so it can be posted and run later.
 */
package agent.core.events;

public final class ReadyRunnable implements Runnable {

    public final ReadyNotifier notifier;

    public ReadyRunnable(ReadyNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        this.notifier.notifyReady();
    }
}
