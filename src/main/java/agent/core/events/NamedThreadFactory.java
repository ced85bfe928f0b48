/*
 * Creates threads that all share one thread group. Each thread is named "<group name>:<thread
 * id>", such as "workers:42", and runs at priority 1, which is Thread.MIN_PRIORITY.
 */
package agent.core.events;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadGroup group;
    public final int priority;

    public NamedThreadFactory(String threadGroupName) {
        this.group = new ThreadGroup(threadGroupName);
        this.priority = 1;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable);
        StringBuilder append = new StringBuilder();
        append.append(this.group.getName());
        append.append(":");
        // The id is assigned when the Thread is constructed, which makes each name unique within
        // the process.
        append.append(thread.getId());
        thread.setName(append.toString());
        thread.setPriority(this.priority);
        return thread;
    }
}
