/*
 * Lazily creates one ExecutorSingleton on the first getInstance call and returns that same object
 * afterwards.
 */
package agent.core.events;

public final class ExecutorSingleton {
    public static ExecutorSingleton instance;

    public static synchronized ExecutorSingleton getInstance() {
        if (instance == null) {
            instance = new ExecutorSingleton();
        }
        return instance;
    }
}
