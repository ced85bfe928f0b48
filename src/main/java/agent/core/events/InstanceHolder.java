/*
 * Lazily creates one shared InstanceHolder; the synchronized getter keeps concurrent first calls
 * from making two.
 */
package agent.core.events;

public class InstanceHolder {
    public static InstanceHolder instance;

    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }

        return instance;
    }
}
