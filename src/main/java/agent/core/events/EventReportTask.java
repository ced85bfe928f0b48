/*
 * Runnable that forwards one named event and its parameter map to the dispatcher held by
 * ErrorReporter's singleton. The dispatcher's lock is held across the enabled check and the
 * dispatch, so a disabled dispatcher drops the event.
 */
package agent.core.events;

import java.util.Map;

public final class EventReportTask implements Runnable {
    public final String eventName;
    public final Map eventParams;

    public EventReportTask(EventOwner owner, String eventName, Map eventParams) {
        this.eventName = eventName;
        this.eventParams = eventParams;
    }

    @Override
    public final void run() {
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        String eventName = this.eventName;
        Map eventParams = this.eventParams;
        Dispatcher dispatcher = errorReporter.dispatcher;
        // Must run off the main thread: assertNotMainThread is checked inside the lock, before
        // dispatching.
        synchronized (dispatcher) {
            if (!dispatcher.enabled) {
                return;
            }

            CommonUtils.assertNotMainThread();
            dispatcher.dispatch(eventName, eventParams);
        }
    }
}
