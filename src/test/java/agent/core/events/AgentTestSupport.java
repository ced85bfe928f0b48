/*
 * Test helpers that put the agent's static singletons back to a never-started state, start the
 * agent as its init thread does, and wait on its worker thread. reset stops the old worker thread
 * and restores the default crash handler before it nulls the singletons, so the next test builds
 * fresh ones. start registers the session listener and fills AgentConfig, then calls
 * AgentCore.init last.
 */
package agent.core.events;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.core.Agent;

/**
 * Puts the agent's singletons back to "never started", as in a new process.
 */
final class AgentTestSupport {
    /**
     * API key passed to AgentCore.init by start and by tests that build AgentCore directly.
     */
    static final String KEY = "YOUR_FLURRY_API_KEY";

    static void reset() {
        // Stops the previous instance's worker thread before the instance is dropped; otherwise
        // that thread would keep running.
        if (AgentCore.instance != null) {
            AgentCore.instance.workerThread.quit();
        }
        // Restores the JVM-wide default handler the crash handler saved; nulling the instance
        // alone would leave it installed.
        if (CrashHandler.instance != null) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        }
        AgentCore.instance = null;
        AgentConfig.instance = null;
        EventBus.instance = null;
        ConnectivityReceiver.instance = null;
        SessionManager.instance = null;
        CrashHandler.instance = null;
        LocationProvider.instance = null;
        VersionNameProvider.instance = null;
        Dispatcher.instance = null;
        StorageProvider.instance = null;
        DeviceInfoCollector.installIdManager = null;
        ClassPreloader.loaded = false;
        // These static collections are kept and cleared under their own lock rather than replaced.
        synchronized (ClassRegistrar.registered) {
            ClassRegistrar.registered.clear();
        }
        synchronized (ModuleRegistry.pendingModules) {
            ModuleRegistry.pendingModules.clear();
        }
        Agent.listener = null;
    }

    /** What SdkInitThread does for the agent, with the report URL set. */
    static void start(Context context, String reportUrl) {
        EventBus.getInstance().register("com.flurry.android.sdk.FlurrySessionEvent", Agent.eventBus);
        // Config is filled before AgentCore.init, the last step, so init runs with these values
        // set; 10000 ms is the session continuation time.
        AgentConfig.getInstance().put("ContinueSessionMillis", 10000L);
        AgentConfig.getInstance().put("CaptureUncaughtExceptions", Boolean.TRUE);
        AgentConfig.getInstance().put("IncludeBackgroundSessionsInMetrics", Boolean.TRUE);
        AgentConfig.getInstance().put("ReportUrl", reportUrl);
        ClassPreloader.loadClasses();
        AgentCore.init(context, KEY);
    }

    /** Waits until the worker thread has run everything posted so far. */
    static void idleWorker() throws InterruptedException {
        // Two rounds: the first proves earlier posts ran, and the second also covers work those
        // posts queued in turn. Each round fails after 10 seconds.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AgentCore.instance.workerHandler.post(latch::countDown);
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("worker thread stuck");
            }
        }
    }

    /**
     * Binding to port 0 lets the OS choose an unused port; the socket is closed before returning,
     * so the caller can bind that port.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * ISO-8859-1 maps each byte to one char, so any array decodes without error and ASCII text is
     * found as written.
     */
    static boolean contains(byte[] body, String text) {
        return new String(body, java.nio.charset.StandardCharsets.ISO_8859_1).contains(text);
    }
}
