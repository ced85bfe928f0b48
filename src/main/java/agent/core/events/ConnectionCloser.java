package agent.core.events;

/**
 * Disconnects a canceled task's connection off the calling thread.
 */
public final class ConnectionCloser extends Thread {
    public final HttpTask task;

    public ConnectionCloser(HttpTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (task.connection != null) {
                task.connection.disconnect();
            }
        } catch (Throwable ignored) {
        }
    }
}
