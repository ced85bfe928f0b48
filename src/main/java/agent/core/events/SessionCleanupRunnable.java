package agent.core.events;

/**
 * Finalizes the session once every context has ended.
 */
public final class SessionCleanupRunnable extends SafeRunnable {
    public final SessionManager sessionManager;

    public SessionCleanupRunnable(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void doWork() {
        sessionManager.finishSession();
    }
}
