/*
 * Runs RetryableTasks on a ThreadPoolExecutor and remembers, for each task, the caller's tag and
 * the Future created at submission, so that work can be cancelled singly or by tag. executeTask
 * records the tag mappings and submits the task. The executor's newTaskFor wraps it in a
 * WeakFutureTask and records the future. The afterExecute hook and the rejection handler unwrap
 * the task again and remove all of its mappings. The tag maps are guarded by the pool's monitor
 * and the future map by its own monitor, because the hooks run on worker threads.
 */
package agent.core.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool<T extends RetryableTask> {

    /**
     * Returns null for runnables that are not RetryableTask. For a WeakFutureTask it can also
     * return null once the referent is collected.
     */
    public static RetryableTask unwrapTask(Runnable runnable) {
        RetryableTask task;
        if (runnable instanceof WeakFutureTask) {
            WeakFutureTask<?> weak = (WeakFutureTask<?>) runnable;
            task = (RetryableTask) weak.runnableRef.get();
        } else if (runnable instanceof RetryableTask) {
            task = (RetryableTask) runnable;
        } else {
            runnable.getClass().getName();
            return null;
        }
        return task;
    }

    public final ThreadPoolExecutor executor;
    /**
     * Groups tasks under a caller tag so cancelByTag can find them; taskToTag is its reverse, used
     * by removeTask.
     */
    public final MultiValueMap<Object, T> tagToTask = new MultiValueMap<>();
    public final HashMap<T, Object> taskToTag = new HashMap<>();
    /**
     * Lets cancelTask reach the future that submit created for a task; keys are the submitted task
     * objects themselves.
     */
    public final HashMap<T, Future<?>> taskToFuture = new HashMap<>();

    public PriorityThreadPool(String namePrefix, TimeUnit unit, BlockingQueue<Runnable> taskQueue) {
        // With a core size of 0, threads are added beyond the first only when the queue refuses an
        // offer, and idle threads stop after the keep-alive, measured in the given unit.
        executor = new ThreadPoolExecutor(0, 5, 5000, unit, taskQueue) {
            @Override
            public final void afterExecute(Runnable runnable, Throwable t) {
                super.afterExecute(runnable, t);
                final RetryableTask task = unwrapTask(runnable);
                if (task == null) {
                    return;
                }
                synchronized (taskToFuture) {
                    taskToFuture.remove(task);
                }
                removeTask((T) task);
                new SafeRunnable() {
                    @Override
                    public final void doWork() {
                    }
                }.run();
            }

            @Override
            public final <V> RunnableFuture<V> newTaskFor(Runnable runnable, V defaultValue) {
                // submit routes through here, so each task's future is stored keyed by the same
                // object that unwrapTask later recovers from the wrapper; the cast assumes only T
                // runnables are submitted.
                WeakFutureTask<V> futureTask = new WeakFutureTask<>(runnable, defaultValue);
                synchronized (taskToFuture) {
                    taskToFuture.put((T) runnable, futureTask);
                }
                return futureTask;
            }

            @Override
            public final <V> RunnableFuture<V> newTaskFor(Callable<V> callable) {
                // Only the Runnable path records futures, so Callable submissions are refused
                // outright.
                throw new UnsupportedOperationException("Callable not supported");
            }

            @Override
            public final void beforeExecute(Thread thread, Runnable runnable) {
                super.beforeExecute(thread, runnable);
                final RetryableTask task = unwrapTask(runnable);
                if (task == null) {
                    return;
                }
                new SafeRunnable() {
                    @Override
                    public final void doWork() {
                    }
                }.run();
            }
        };
        // DiscardPolicy drops the rejected runnable without throwing, and its mappings are then
        // cleared as if it had finished.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy() {
            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                super.rejectedExecution(runnable, executor);
                final RetryableTask task = unwrapTask(runnable);
                if (task == null) {
                    return;
                }
                synchronized (taskToFuture) {
                    taskToFuture.remove(task);
                }
                removeTask((T) task);
                new SafeRunnable() {
                    @Override
                    public final void doWork() {
                    }
                }.run();
            }
        });
        executor.setThreadFactory(new NamedThreadFactory(namePrefix));
    }


    /**
     * Looks up the tag first, because tagToTask is keyed by tag; the inner block re-enters the
     * monitor already held.
     */
    public final void removeTask(T task) {
        synchronized (this) {
            Object tag = taskToTag.get(task);
            synchronized (this) {
                tagToTask.remove(tag, task);
                taskToTag.remove(task);
            }
        }
    }

    public final synchronized void cancelByTag(Object tag) {
        // Copies into a set first because cancelTask removes entries from this tag's list while
        // the loop runs; a duplicate task is also cancelled once.
        HashSet<T> combined = new HashSet<>();
        combined.addAll(tagToTask.get(tag));

        for (T task : combined) {
            cancelTask(task);
        }
    }

    public final synchronized void cancelTask(T task) {
        if (task == null) {
            return;
        }

        // The future is taken out before cancelling, so the completion hook later finds nothing
        // left to remove; cancel(true) interrupts the task if it is running.
        Future<?> future;
        synchronized (taskToFuture) {
            future = taskToFuture.remove(task);
        }
        removeTask(task);
        if (future != null) {
            future.cancel(true);
        }
        // After cancelling, the task's execute() runs on the calling thread inside a SafeRunnable,
        // which requires every cancelled task to be an HttpTask.
        final T task2 = task;
        new SafeRunnable() {
            @Override
            public final void doWork() {
                ((HttpTask) task2).execute();
            }
        }.run();
    }

    public final void executeTask(Object tag, T task) {
        synchronized (this) {
            // A null tag means the task is neither recorded nor submitted.
            if (tag == null) {
                return;
            }
            synchronized (this) {
                // Mappings are recorded before submit, so afterExecute finds them even if a worker
                // finishes the task at once.
                tagToTask.put(tag, task);
                taskToTag.put(task, tag);
            }
            executor.submit(task);
        }
    }
}
