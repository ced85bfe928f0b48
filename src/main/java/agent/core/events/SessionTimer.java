/*
 * Runs a one-shot countdown on its own Timer thread and, when it fires, clears itself and
 * dispatches a SessionTimerEvent on the EventBus. Starting a session cancels any running timer
 * first, so at most one countdown is pending.
 */
package agent.core.events;

import java.util.Timer;
import java.util.TimerTask;

public final class SessionTimer {
    public Timer timer;
    public SessionTimerTask sessionTask;

    public final synchronized void startSession(long Millis) {
        if (isTimerActive()) {
            stopSession();
        }
        timer = new Timer("FlurrySessionTimer");
        sessionTask = new SessionTimerTask();
        timer.schedule(sessionTask, Millis);
    }

    public final boolean isTimerActive() {
        return timer != null;
    }

    public final synchronized void stopSession() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sessionTask = null;
    }

    public final class SessionTimerTask extends TimerTask {
        @Override
        public final void run() {
            // State is cleared before dispatch so listeners can call startSession again without
            // finding a stale timer.
            stopSession();
            EventBus.getInstance().dispatchEvent(new SessionTimerEvent());
        }
    }
}
