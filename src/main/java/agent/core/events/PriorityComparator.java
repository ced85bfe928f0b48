/*
 * Orders runnables by the retries count of their RetryableTask, lowest first, so a priority queue
 * hands out the least-retried task ahead of others.
 */
package agent.core.events;

import java.util.Comparator;

public class PriorityComparator implements Comparator {

    public static final String TAG = PriorityComparator.class.getSimpleName();

    public PriorityComparator() {
    }

    /**
     * Null input, a runnable that is neither kind, or a WeakFutureTask whose referent is cleared
     * all get Integer.MAX_VALUE and sort last.
     */
    public static int getPriority(Runnable runnable) {
        if (runnable == null) {
            return Integer.MAX_VALUE;
        }
        RetryableTask task;
        if (runnable instanceof WeakFutureTask) {
            WeakFutureTask<?> weak = (WeakFutureTask<?>) runnable;
            task = (RetryableTask) weak.runnableRef.get();
            if (task == null) {
                return Integer.MAX_VALUE;
            }
        } else if (runnable instanceof RetryableTask) {
            task = (RetryableTask) runnable;
        } else {
            runnable.getClass().getName();
            return Integer.MAX_VALUE;
        }
        return task.retries;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int p1 = getPriority((Runnable) lhs);
        int p2 = getPriority((Runnable) rhs);
        if (p1 < p2) {
            return -1;
        }
        if (p1 > p2) {
            return 1;
        }
        return 0;
    }
}
