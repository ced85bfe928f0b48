/*
 * Handles the HTTP response to a report upload by queuing follow-up tasks on AgentCore's worker
 * handler. Any positive responseCode counts as sent: it posts ReportSuccessTask with that code and
 * RemoveBlockTask for the event name and data, then calls flushPending on the ReportManager. A
 * code of 0 or below only posts RemovePendingTask for the event name.
 */
package agent.core.events;

public final class ReportSendCallback implements HttpRequest.ResponseListener {
    public final ReportManager reporter;
    public final String eventName;
    public final String eventData;

    public ReportSendCallback(ReportManager reportManager, String str, String str2) {
        reporter = reportManager;
        eventName = str;
        eventData = str2;
    }

    @Override
    public final void onResponse(HttpRequest request, Object obj) {
        int i = request.responseCode;
        if (i > 0) {
            AgentLog.log(5, "o000OO", "Analytics report sent.");
            ReportManager reportManager = reporter;
            String str = eventName;
            String str2 = eventData;
            if (reportManager != null) {
                AgentCore.instance.workerHandler.post(new ReportSuccessTask(reportManager, i));
                AgentCore.instance.workerHandler.post(new RemoveBlockTask(reportManager, str, str2));
                reporter.flushPending();
                return;
            }
            throw null;
        }
        ReportManager reportManager2 = reporter;
        String str3 = eventName;
        AgentCore.instance.workerHandler.post(new RemovePendingTask(reportManager2, str3));
    }
}
