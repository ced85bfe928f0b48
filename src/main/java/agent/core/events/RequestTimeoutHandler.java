/*
 * Arms a one-shot Timer for an HttpTask; if it is not cancelled first, it sets response code 629
 * and the timed-out flag, aborts the task and calls its execute(). startTimeout replaces any
 * pending timer and cancelTimeout discards it, both under the handler's lock.
 */
package agent.core.events;

import java.util.Timer;
import java.util.TimerTask;

public class RequestTimeoutHandler {
    public HttpTask request;
    public Timer timer;
    public TimeoutTask timeoutTask;

    public RequestTimeoutHandler(HttpTask request) {
        this.request = request;
    }

    public final synchronized void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timeoutTask = null;
    }

    /**
     * Only the latest delay can fire: startTimeout(5000) followed by startTimeout(2000) fires
     * once, 2000 ms after the second call, on a newly created timer thread.
     */
    public final synchronized void startTimeout(long delayInMilliSec) {
        boolean runnable = false;
        if (this.timer != null) {
            runnable = true;
        }
        if (runnable) {
            cancelTimeout();
        }
        this.timer = new Timer("HttpRequestTimeoutTimer");
        this.timeoutTask = new TimeoutTask();
        this.timer.schedule(this.timeoutTask, delayInMilliSec);
    }

    public final class TimeoutTask extends TimerTask {
        private TimeoutTask() {
        }

        @Override
        public final void run() {
            HttpTask task = RequestTimeoutHandler.this.request;
            System.currentTimeMillis();
            long startTime = task.startTime;
            String tag = HttpTask.TAG2;
            // The code and flag are set before abort and execute, which run on the timer thread
            // without the handler's lock.
            task.responseCode = 629;
            task.timedOut = true;
            task.abort();
            task.execute();
        }
    }
}
