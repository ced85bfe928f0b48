/*
 * Robolectric tests of the agent's start and upload path. The first checks that the app's start
 * thread brings up session tracking, crash capture and the report sender with their default
 * settings. The second checks that a recorded event arrives in a report at a local ReportEndpoint.
 * The third checks that a crash report failing to upload stays in the block index until a restart
 * sends it. setUp and tearDown reset the agent around each test, and tearDown stops any endpoint a
 * test opened.
 */
package agent.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import agent.endpoint.ReportEndpoint;
import analytics.core.Agent;
import app.theme.ui.SdkInitThread;
import cn.lantatra.libv.base.Libv;
import cn.lantatra.libv.utils.JKname;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentStartTest {
    private Application app;
    private ReportEndpoint endpoint;

    @Before
    public void setUp() {
        AgentTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (endpoint != null) {
            endpoint.stop();
        }
        AgentTestSupport.reset();
    }

    @Test
    public void startBringsUpSessionTrackingCrashCaptureAndUpload() throws Exception {
        // As Libv.onCreate does once verified.
        Libv libv = new Libv();
        // The app object gets the test application as its base context before the start thread
        // uses it.
        libv.attachBaseContext(app);
        libv.jkName = new JKname();
        SdkInitThread init = new SdkInitThread(libv, app);
        init.start();
        // Waits up to 10 seconds for the start thread, then runs pending worker and main-looper
        // tasks before checking the session state and the listener.
        init.join(10000);
        final boolean[] ready = new boolean[1];
        Agent.listener = () -> ready[0] = true;
        AgentTestSupport.idleWorker();
        ShadowLooper.idleMainLooper();

        assertEquals(SessionManager.STATE_ACTIVE, SessionManager.getInstance().getSessionState());
        SessionTracker tracker = ClockFacade.getClockState();
        assertTrue(tracker.sessionStartMillis > 0);
        assertTrue("listener told the session is ready", ready[0]);
        // Crash capture shows as the chained handler being the default uncaught-exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler.ChainedHandler);
        ReportManager reportManager = ErrorReporter.getInstance().reportManager;
        assertNotNull(reportManager.index);
        // With no URL set, reports go to the code's endpoint over https.
        assertEquals(null, reportManager.customUrl);
        assertTrue(reportManager.useHttps);
        assertEquals(10000L, AgentConfig.getInstance().get("ContinueSessionMillis"));
        assertEquals(5, AgentLog.minLevel);
        assertEquals(16, DeviceInfoCollector.installIdManager.getOrCreateId().length);
    }

    @Test
    public void reportReachesEndpointWithRecordedEvents() throws Exception {
        endpoint = new ReportEndpoint(0).start();
        AgentTestSupport.start(app, endpoint.url());
        AgentTestSupport.idleWorker();
        Map<String, String> params = new HashMap<>();
        params.put("words", "120");
        AgentCore.instance.workerHandler.post(new EventReportTask(null, "note_saved", params));
        // The continue time drops to 1 ms before endSession; the start test shows its default is
        // 10000 ms.
        AgentConfig.getInstance().put("ContinueSessionMillis", 1L);
        AgentTestSupport.idleWorker();

        SessionManager.getInstance().endSession(app);
        // Waits up to 10 seconds for one report to reach the endpoint.
        List<ReportEndpoint.Report> reports = endpoint.await(1, 10000);

        assertEquals(1, reports.size());
        ReportEndpoint.Report report = reports.get(0);
        assertEquals("application/octet-stream", report.contentType);
        assertNotNull(report.sdkClock);
        assertTrue(AgentTestSupport.contains(report.body, "note_saved"));
        assertTrue(AgentTestSupport.contains(report.body, "words"));
        // Reads the start of the body: a short, expected as 14, then the API key as a
        // modified-UTF-8 string.
        java.io.DataInputStream head = new java.io.DataInputStream(new java.io.ByteArrayInputStream(report.body));
        assertEquals(14, head.readShort());
        assertEquals(AgentTestSupport.KEY, head.readUTF());
        // The block leaves the index once the server took it.
        for (int i = 0; i < 50 && !reportManager().index.blockMap.isEmpty(); i++) {
            Thread.sleep(100);
            AgentTestSupport.idleWorker();
        }
        assertTrue(reportManager().index.blockMap.isEmpty());
    }

    @Test
    public void crashReportFailingToUploadIsKeptAndSentAfterRestart() throws Exception {
        // A free port with nothing listening makes the first upload fail; the endpoint later opens
        // on the same port so the retry after restart reaches it.
        int port = AgentTestSupport.freePort();
        String url = "http://127.0.0.1:" + port + "/aap.do";
        AgentTestSupport.start(app, url);
        AgentTestSupport.idleWorker();

        ExceptionReporter crashCapture = (ExceptionReporter) AgentCore.instance.getModule(ExceptionReporter.class);
        crashCapture.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        AgentTestSupport.idleWorker();
        // The crash is stored as one block before any upload is tried.
        assertEquals(1, reportManager().index.blockMap.size());

        // Nobody listens on the port yet: the upload fails and the block stays.
        java.util.concurrent.ThreadPoolExecutor http = HttpDispatcher.getInstance().pool.executor;
        long uploads = http.getCompletedTaskCount();
        NetworkStateEvent online = new NetworkStateEvent();
        online.connected = true;
        // A connected-network event prompts the sender to try its blocks; the loop waits up to 5
        // seconds for the HTTP pool to finish a task.
        EventBus.getInstance().dispatchEvent(online);
        for (int i = 0; i < 100 && http.getCompletedTaskCount() == uploads; i++) {
            Thread.sleep(50);
        }
        assertTrue(http.getCompletedTaskCount() > uploads);
        for (int i = 0; i < 50 && !reportManager().pendingBlocks.isEmpty(); i++) {
            Thread.sleep(50);
            AgentTestSupport.idleWorker();
        }
        // After the failed attempt, the block has left the in-flight list but stays in the index
        // for a later start.
        assertTrue(reportManager().pendingBlocks.isEmpty());
        assertEquals(1, reportManager().index.blockMap.size());

        // Next start: the stored block goes out.
        endpoint = new ReportEndpoint(port).start();
        // Reset followed by start acts as a restart; no new crash is raised, so the report can
        // only come from the stored block.
        AgentTestSupport.reset();
        AgentTestSupport.start(app, url);
        List<ReportEndpoint.Report> reports = endpoint.await(1, 10000);
        assertFalse(reports.isEmpty());
        byte[] body = reports.get(0).body;
        assertTrue(AgentTestSupport.contains(body, "java.lang.IllegalStateException"));
        assertTrue(AgentTestSupport.contains(body, "boom"));
    }

    /**
     * Looks the sender up again on each call, so the test reads whichever reporter exists after
     * reset and restart.
     */
    private static ReportManager reportManager() {
        return ErrorReporter.getInstance().reportManager;
    }
}
