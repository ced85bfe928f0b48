/*
 * Flushes the Dispatcher on the core worker handler each time a network-state result reports
 * connected; disconnected results are ignored.
 */
package agent.core.events;

public final class ReadyEventHandler implements ResultListener{

    public ReadyEventHandler(ReadyNotifier notifier) {
    }

    @Override
    public final void onResult(AgentEvent event) {
        // The result must be a NetworkStateEvent, otherwise this cast throws.
        final NetworkStateEvent state = (NetworkStateEvent) event;
        final String tag = ReadyNotifier.TAG;
        final boolean connected = state.connected;
        if (connected) {
            AgentCore core = AgentCore.instance;
            PostedRunnable task = new PostedRunnable(this);
            core.workerHandler.post(task);
        }
    }
}
