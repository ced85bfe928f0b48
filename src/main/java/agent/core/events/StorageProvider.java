package agent.core.events;

/**
 * Saves the agent's unsent data before the process may end.
 */
public final class StorageProvider {
    public static StorageProvider instance;

    public static synchronized StorageProvider getInstance() {
        if (instance == null) {
            instance = new StorageProvider();
        }
        return instance;
    }

    // Stores the current session's report on the calling thread.
    public final void saveAgentDataSync() {
        ErrorReporter.getInstance().saveReport(true);
    }
}
