/*
 * Lazily created singleton that hands HTTP tasks, each with a tag, to a priority pool; the queue
 * starts with room for 11 and grows, and PriorityComparator sets the order.
 */
package agent.core.events;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs HTTP tasks on the shared pool, fewest retries first.
 */
public final class HttpDispatcher {
    public static HttpDispatcher instance;
    public final PriorityThreadPool<HttpTask> pool = new PriorityThreadPool<>(HttpDispatcher.class.getName(),
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));

    public static synchronized HttpDispatcher getInstance() {
        if (instance == null) {
            instance = new HttpDispatcher();
        }
        return instance;
    }

    public final void submit(Object tag, HttpTask task) {
        // The tag goes to the pool together with the task.
        pool.executeTask(tag, task);
    }
}
