/*
 * Clears the paused flag on the error reporter's sender, then posts a send task for it onto the
 * worker handler.
 */
package agent.core.events;

public final class SessionResetTask extends SafeRunnable {
    @Override
    public final void doWork() {
        ReportSender sender = ErrorReporter.getInstance().reportSender;
        sender.paused = false;
        AgentCore.instance.workerHandler.post(new SendTask(sender));
    }

    public SessionResetTask(ResetScheduler owner) {}
}
