/*
 * Robolectric tests of the analytics agent's rules. They cover the session-continue setting
 * reaching the tracker, uncaught errors waiting for a session, the per-key block limit and its
 * stored index, and any server answer ending a block. They also cover the install id surviving
 * restarts and the event bus delivering once per listener. Each test starts from
 * AgentTestSupport.reset and runs worker tasks by idling the worker.
 */
package agent.core.events;

import static org.junit.Assert.assertArrayEquals;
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

import java.lang.ref.WeakReference;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentRulesTest {
    private Application app;

    @Before
    public void setUp() {
        AgentTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Puts back 50 after reset, because one test lowers this static limit to 2 and it would
        // otherwise carry into later tests.
        AgentTestSupport.reset();
        agent.core.events.Config.maxBlocksPerKey = 50;
    }

    @Test
    public void sessionTrackerReadsTheContinueSessionMillisSetting() throws Exception {
        AgentTestSupport.start(app, null);
        AgentConfig.getInstance().put("ContinueSessionMillis", 4000L);
        AgentTestSupport.idleWorker();
        SessionTracker tracker = ClockFacade.getClockState();
        SessionManager.post(app, SessionManager.getInstance().session, 2);
        AgentTestSupport.idleWorker();
        // Expects the accumulated time to equal the configured 4000 ms after the post with 2.
        assertEquals(4000L, tracker.accumulatedMillis);
    }

    @Test
    public void errorsWithoutASessionWaitForIt() throws Exception {
        AgentConfig.getInstance().put("IncludeBackgroundSessionsInMetrics", Boolean.FALSE);
        EventBus.getInstance();
        AgentConfig.getInstance().put("ContinueSessionMillis", 10000L);
        ClassPreloader.loadClasses();
        AgentCore.init(app, AgentTestSupport.KEY);
        ErrorReporter reporter = ErrorReporter.getInstance();
        ExceptionReporter crashCapture = (ExceptionReporter) AgentCore.instance.getModule(ExceptionReporter.class);
        // No session has started, so the error is held in pendingErrors and no report exists yet.
        crashCapture.uncaughtException(Thread.currentThread(), new RuntimeException("early"));
        assertEquals(1, reporter.pendingErrors.size());
        assertEquals(null, reporter.currentReport);

        // Starting the session moves the held error into the new report, which is marked as
        // crashed.
        SessionManager.getInstance().startSession(app);
        assertTrue(reporter.pendingErrors.isEmpty());
        ReportSession report = ErrorReporter.getCurrentReport();
        assertEquals(1, report.errors.size());
        assertEquals("java.lang.RuntimeException", report.errors.get(0).eventName);
        assertTrue(report.crashed);
        // Capture switched off: nothing is recorded.
        AgentConfig.getInstance().put("CaptureUncaughtExceptions", Boolean.FALSE);
        crashCapture.uncaughtException(Thread.currentThread(), new RuntimeException("late"));
        assertTrue(reporter.pendingErrors.isEmpty());
    }

    @Test
    public void blockIndexKeepsTheNewestBlocksPerKeyAcrossStarts() throws Exception {
        AgentTestSupport.start(app, "http://127.0.0.1:1/aap.do");
        AgentTestSupport.idleWorker();
        // With a limit of 2, saving three blocks under one key keeps blocks 2 and 3, and the
        // second entry holds payload 3.
        agent.core.events.Config.maxBlocksPerKey = 2;
        ReportManager sender = ErrorReporter.getInstance().reportManager;
        for (int i = 1; i <= 3; i++) {
            AgentCore.instance.workerHandler.post(new SaveBlockTask(sender, new byte[] {(byte) i}, "k", "v"));
        }
        AgentTestSupport.idleWorker();
        // Blocks saved with parts "k" and "v" are listed under "Maink_v" in the "Main" index.
        List<String> blocks = sender.index.blockMap.get("Maink_v");
        assertEquals(2, blocks.size());
        assertArrayEquals(new byte[] {3}, SenderBlock.openBlockStorage(blocks.get(1)).read().payload);

        // A fresh Config for "Main" reads the same list back from storage; removing both blocks
        // leaves a reloaded index empty.
        agent.core.events.Config reloaded = new agent.core.events.Config("Main");
        assertEquals(blocks, reloaded.blockMap.get("Maink_v"));
        assertTrue(reloaded.removeBlock(blocks.get(0), "Maink_v"));
        assertTrue(reloaded.removeBlock(blocks.get(1), "Maink_v"));
        assertTrue(new agent.core.events.Config("Main").blockMap.isEmpty());
    }

    @Test
    public void anyServerAnswerEndsTheBlock() throws Exception {
        agent.endpoint.ReportEndpoint endpoint = new agent.endpoint.ReportEndpoint(0).start();
        try {
            // The stand-in answers 404 here; only "no answer" keeps a block.
            AgentTestSupport.start(app, "http://127.0.0.1:" + endpoint.port() + "/missing");
            AgentTestSupport.idleWorker();
            ReportManager sender = ErrorReporter.getInstance().reportManager;
            AgentCore.instance.workerHandler.post(new SaveBlockTask(sender, new byte[] {1}, "k", "v"));
            AgentTestSupport.idleWorker();
            assertEquals(1, sender.index.blockMap.size());
            // Polls up to 100 times, 50 ms apart, running worker tasks each round, until the block
            // leaves the index.
            sender.sendPendingBlocks();
            for (int i = 0; i < 100 && !sender.index.blockMap.isEmpty(); i++) {
                Thread.sleep(50);
                AgentTestSupport.idleWorker();
            }
            assertTrue(sender.index.blockMap.isEmpty());
            assertTrue(endpoint.await(0, 0).isEmpty());
        } finally {
            endpoint.stop();
        }
    }

    @Test
    public void installIdIsKeptAcrossStarts() throws Exception {
        AgentCore.instance = new AgentCore(app, AgentTestSupport.KEY);
        // The id is 16 bytes, and a second manager returns the same bytes, so it is stored rather
        // than made anew.
        byte[] id = new InstallIdManager().getOrCreateId();
        assertEquals(16, id.length);
        assertArrayEquals(id, new InstallIdManager().getOrCreateId());
        // The key derived from the API key exists now that the algorithm is a real one.
        assertNotNull(InstallIdManager.deriveLegacyKey());
    }

    @Test
    public void eventBusDeliversOncePerListenerAndForgetsUnregistered() throws Exception {
        AgentCore.instance = new AgentCore(app, AgentTestSupport.KEY);
        final int[] calls = new int[1];
        // The count lives in a one-element array because the lambda cannot change a local int.
        ResultListener<NetworkStateEvent> listener = event -> calls[0]++;
        EventBus bus = EventBus.getInstance();
        bus.register("com.flurry.android.sdk.NetworkStateEvent", listener);
        // Registering the same listener twice still yields one call per dispatch.
        bus.register("com.flurry.android.sdk.NetworkStateEvent", listener);
        bus.dispatchEvent(new NetworkStateEvent());
        AgentTestSupport.idleWorker();
        assertEquals(1, calls[0]);
        bus.unregisterKey("com.flurry.android.sdk.NetworkStateEvent", listener);
        bus.dispatchEvent(new NetworkStateEvent());
        AgentTestSupport.idleWorker();
        assertEquals(1, calls[0]);
        // Unregistering the only listener removes the key from the map entirely.
        assertFalse(bus.subscribersByKey.entries.containsKey("com.flurry.android.sdk.NetworkStateEvent"));
    }
}
