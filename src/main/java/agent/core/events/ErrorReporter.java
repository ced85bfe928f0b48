package agent.core.events;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics module: keeps the current session's report (events and errors), the errors that
 * wait for a session, and builds the report that ReportManager stores and uploads.
 */
public class ErrorReporter implements ContextInitializer {
    public static final String TAG = "o0OO0o";

    public BreadcrumbStore breadcrumbStore;
    public final Object queueLock = new Object();
    public final List<RequestResult> pendingErrors = new ArrayList<>();
    public Dispatcher dispatcher;
    public ReportManager reportManager;
    public ReportSession currentReport;

    /**
     * Maps SessionManager.getSessionState() - 1 to ExceptionReporter's branch: no session (1),
     * session starting (2), session running (3); an ending session drops the error.
     */
    public static final class SessionStateMap {
        public static final int[] CASES = {1, 2, 3, 0};
    }

    public static ErrorReporter getInstance() {
        return (ErrorReporter) AgentCore.instance.getModule(ErrorReporter.class);
    }

    @Override
    public void initialize(Context context) {
        breadcrumbStore = new BreadcrumbStore();
        dispatcher = Dispatcher.getInstance();
        reportManager = new ReportManager();
        // Without an activity to follow, the session starts with the agent.
        if (Boolean.TRUE.equals(AgentConfig.getInstance().get("IncludeBackgroundSessionsInMetrics"))) {
            SessionManager.getInstance().startSession(context);
        }
    }

    public static ReportSession getCurrentReport() {
        ErrorReporter reporter = getInstance();
        synchronized (reporter) {
            return reporter.currentReport;
        }
    }

    // Adds the error to the current session's report.
    public static void logError(RequestResult result) {
        ErrorReporter reporter = getInstance();
        synchronized (reporter) {
            ReportSession report = reporter.currentReport;
            if (report == null) {
                return;
            }
            ErrorRecord record = new ErrorRecord(report.errors.size() + 1, System.currentTimeMillis(),
                    result.status, result.detail, report.sessionId, result.error, result.headers, result.extras);
            record.extraInfo = result.message;
            record.setAttachments(result.items);
            report.errors.add(record);
            if ("uncaught".equals(result.status)) {
                report.crashed = true;
            }
            AgentLog.log(3, TAG, "Error logged: " + result.status);
        }
    }

    // Logs the errors that waited for a session, once one is running.
    public static void flush() {
        ErrorReporter reporter = getInstance();
        List<RequestResult> pending;
        synchronized (reporter.queueLock) {
            if (SessionManager.getInstance().getSessionState() != SessionManager.STATE_ACTIVE) {
                return;
            }
            pending = new ArrayList<>(reporter.pendingErrors);
            reporter.pendingErrors.clear();
        }
        for (RequestResult result : pending) {
            logError(result);
        }
    }

    public final synchronized void beginReport() {
        currentReport = new ReportSession();
    }

    /**
     * Builds the report of the current session and stores it as a block; sync stores it on the
     * calling thread (the process may be going down), otherwise on the worker. Runs once per
     * session.
     */
    public final void saveReport(boolean sync) {
        ReportSession report;
        synchronized (this) {
            report = currentReport;
            currentReport = null;
        }
        if (report == null) {
            return;
        }
        report.endTime = System.currentTimeMillis();
        AgentCore core = AgentCore.instance;
        Context context = core.appContext;
        ReportConfig config = new ReportConfig();
        config.appId = core.apiKey;
        config.sessionId = report.sessionId;
        config.startTime = report.startTime;
        config.endTime = report.endTime;
        config.reportTime = Long.valueOf(report.endTime);
        config.userId = (String) AgentConfig.getInstance().get("UserId");
        config.packageName = PackageInfoHelper.getPackageName(context);
        config.processName = Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName() : config.packageName;
        config.versionName = VersionNameProvider.getInstance().getVersionName();
        config.location = DeviceInfoCollector.collectLocation();
        config.sessions = report.events;
        config.errors = report.errors;
        config.crashed = report.crashed;
        config.logs = new ArrayList<>();
        config.foreground = true;
        config.networkType = (byte) ClockFacade.getNetworkStatus();
        config.processId = Process.myPid();
        byte[] data;
        try {
            data = new ReportPacket(config).data;
        } catch (Exception e) {
            AgentLog.logError(TAG, "Cannot build the session report", e);
            return;
        }
        SaveBlockTask save = new SaveBlockTask(reportManager, data, core.apiKey, config.versionName);
        if (sync) {
            save.run();
        } else {
            core.workerHandler.post(save);
            reportManager.sendPendingBlocks();
        }
    }
}
