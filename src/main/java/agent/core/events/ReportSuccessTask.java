/*
 * Worker task run after a positive response: only status 200 flushes ErrorReporter and marks its
 * current report, if any, as reported.
 */
package agent.core.events;

public final class ReportSuccessTask extends SafeRunnable {
    public final int statusCode;

    public ReportSuccessTask(ReportManager reportManager, int i) {
        statusCode = i;
    }

    @Override
    public final void doWork() {
        if (statusCode == 200) {
            ErrorReporter.flush();
            ReportSession report = ErrorReporter.getCurrentReport();
            if (report != null) {
                report.reported = true;
            }
        }
    }
}
