/*
 * A SafeRunnable that hands its ReportSender to trySend, which does nothing while paused or
 * mid-pass.
 */
package agent.core.events;

public final class SendTask extends SafeRunnable {
    public final ReportSender reportSender;

    public SendTask(ReportSender reportSender) {
        this.reportSender = reportSender;
    }

    @Override
    public final void doWork() {
        ReportSender.trySend(this.reportSender);
    }
}
