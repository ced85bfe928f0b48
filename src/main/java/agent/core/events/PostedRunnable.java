/*
 * Posted to the worker handler to flush the shared Dispatcher there.
 */
package agent.core.events;

public final class PostedRunnable implements Runnable {

    public PostedRunnable(ReadyEventHandler handler) {
    }

    @Override
    public final void run() {
        Dispatcher.getInstance().flush();
    }
}
