/*
 * Lazily creates one shared instance on first request, holding the class lock.
 */
package agent.core.events;

public final class SharedSettings {
    public static SharedSettings instance;

    public static synchronized SharedSettings getInstance() {
        if (instance == null) instance = new SharedSettings();
        return instance;
    }
}
