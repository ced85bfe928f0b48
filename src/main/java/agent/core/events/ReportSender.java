/*
 * Keeps an in-memory list of reports and sends them one at a time on the agent's worker handler,
 * retrying with a doubling delay while reports remain. reportIndex is the cursor for a pass: -1
 * means idle, trySend starts a pass only from that state, and scheduleRetry always returns it to
 * -1. A pass is started after persisted batches load at construction, when a network event reports
 * a connection, and by the delayed retry task. Subclasses supply sendReport, and scheduleReport
 * marks a report done and moves on to the next one. The constructor requires the instance to be a
 * ReportSenderImpl.
 */
package agent.core.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ReportSender<ReportInfo extends RecordBase> {
    /**
     * Starting backoff delay in milliseconds, shared by all senders; every idle reset puts
     * currentDelayMillis back to this value.
     */
    public static long initialDelayMillis = 10000;
    public long currentDelayMillis;
    public final List<ReportInfo> reports = new ArrayList();
    public final CachedValueStore<List<ReportInfo>> reportStore;
    public final Runnable sendTask = new SafeRunnable() {
        @Override
        public final void doWork() {
            trySend(ReportSender.this);
        }
    };
    public final ResultListener<NetworkStateEvent> networkListener = new ResultListener() {
        @Override
        public final void onResult(AgentEvent event) {
            if (((NetworkStateEvent) event).connected) {
                trySend(ReportSender.this);
            }
        }
    };
    /**
     * Cursor into reports for the current pass; -1 means no pass is running.
     */
    public int reportIndex;
    public boolean paused;

    /**
     * Starts a pass only when not paused and idle. It first drops expired or finished reports,
     * then either resets the backoff if none remain or sets the cursor to 0 and posts a FlushTask
     * to the worker handler.
     */
    public static void trySend(ReportSender reportSender) {
        synchronized (reportSender) {
            if (!reportSender.paused && reportSender.reportIndex < 0) {
                reportSender.purgeExpiredReports();
                if (reportSender.reports.isEmpty()) {
                    reportSender.currentDelayMillis = initialDelayMillis;
                    reportSender.reportIndex = -1;
                } else {
                    reportSender.reportIndex = 0;
                    AgentCore.instance.workerHandler.post(new FlushTask(reportSender));
                }
            }
        }
    }

    public static void sendNextReport(ReportSender reportSender) {
        synchronized (reportSender) {
            CommonUtils.assertNotMainThread();
            RecordBase record = null;
            // When sending is disabled, record stays null and the pass ends in scheduleRetry.
            if (Config.getInstance().sendingEnabled) {
                // Skip reports that are already marked and take the next pending one
                while (reportSender.reportIndex < reportSender.reports.size()) {
                    // The cursor moves past each report it checks, so the next call resumes after
                    // the report picked here.
                    RecordBase candidate = (RecordBase) reportSender.reports.get(reportSender.reportIndex++);
                    if (!candidate.enabled) {
                        record = candidate;
                        break;
                    }
                }
            }
            if (record == null) {
                reportSender.scheduleRetry();
            } else {
                reportSender.sendReport(record);
            }
        }
    }

    public abstract void sendReport(ReportInfo reportInfo);

    public ReportSender() {
        // Registers for network-state events so that a regained connection triggers a send
        // attempt.
        EventBus.getInstance().register("com.flurry.android.sdk.NetworkStateEvent", this.networkListener);
        ReportSenderImpl senderImpl = (ReportSenderImpl) this;
        Context context = AgentCore.instance.appContext;
        this.reportStore = new CachedValueStore<>(context.getFileStreamPath(".yflurryanpulsecallbackreporter"),
                ".yflurryanpulsecallbackreporter", 2, new ReportSerializerFactory(senderImpl));
        this.currentDelayMillis = initialDelayMillis;
        this.reportIndex = -1;
        // On the worker thread, this loads persisted batches, queues each report not yet marked
        // sent, and then makes a first send attempt.
        AgentCore.instance.workerHandler.post(new SafeRunnable() {
            @Override
            public final void doWork() {
                List<ReportInfo> pending = ReportSender.this.reports;
                synchronized ((ReportSenderImpl) ReportSender.this) {
                    ReadyNotifier.getInstance();
                    if (ReadyNotifier.store == null) {
                        ReadyNotifier.initStore();
                    }
                    List<ReportBatch> loaded = ReadyNotifier.store.load();
                    if (loaded != null && loaded.size() != 0) {
                        loaded.size();
                        for (ReportBatch batch : loaded) {
                            ReadyNotifier.getInstance().add(batch);
                        }
                        ReadyNotifier.getInstance();
                        List<ReportBatch> batches = ReadyNotifier.getAll();
                        for (ReportBatch batch : batches) {
                            for (CallbackReport report : batch.getReports()) {
                                if (!report.sent) {
                                    String name = report.origin.name;
                                    ((List) pending).add(report);
                                }
                            }
                        }
                    }
                }
                trySend(ReportSender.this);
            }
        });
    }

    public final synchronized void scheduleReport(ReportInfo reportInfo) {
        // Marking the report enabled makes sendNextReport skip it and purgeExpiredReports drop it;
        // the next report is then sent from the worker handler.
        reportInfo.enabled = true;
        AgentCore.instance.workerHandler.post(new SafeRunnable() {
            @Override
            public final void doWork() {
                ReportSender.sendNextReport(ReportSender.this);
            }
        });
    }

    public final synchronized void scheduleRetry() {
        purgeExpiredReports();
        synchronized ((ReportSenderImpl) this) {
            ReadyNotifier.getInstance().flush();
        }
        if (this.paused) {
            this.currentDelayMillis = initialDelayMillis;
        } else if (this.reports.isEmpty()) {
            this.currentDelayMillis = initialDelayMillis;
        } else {
            // Doubles the delay after each pass that leaves reports behind; with the default start
            // this gives 10000, 20000, then 40000 ms.
            this.currentDelayMillis <<= 1;
            AgentCore.instance.postDelayed(this.sendTask, this.currentDelayMillis);
        }
        // Returns to idle so that the retry task's trySend can start a new pass.
        this.reportIndex = -1;
    }

    public final synchronized void purgeExpiredReports() {
        Iterator<ReportInfo> it = this.reports.iterator();
        while (it.hasNext()) {
            RecordBase reportInfo = (RecordBase) it.next();
            // Removes a report if it is already enabled, if its priority exceeds its status, or if
            // the current time is past its timestamp and its priority is positive.
            if (reportInfo.enabled || reportInfo.priority > reportInfo.status || (System.currentTimeMillis() > reportInfo.timestamp && reportInfo.priority > 0)) {
                it.remove();
            }
        }
    }
}
