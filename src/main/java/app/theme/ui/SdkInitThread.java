/*
 * Background thread that starts the Bmob client and then configures and starts the Flurry
 * analytics agent. Callers must use start() so the work runs off the calling thread. Bmob is
 * initialised with the application object and a key taken from libv. The Flurry part writes
 * logging, session and exception-capture options into AgentConfig before calling AgentCore.init,
 * and it shares static state held on Agent and AgentLog.
 */
package app.theme.ui;

import agent.core.events.AgentConfig;
import agent.core.events.AgentCore;
import agent.core.events.AgentLog;
import agent.core.events.ClassPreloader;
import agent.core.events.ClassRegistrar;
import agent.core.events.ContextInitializer;
import agent.core.events.EventBus;
import analytics.core.Agent;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;
import cn.lantatra.libv.base.Libv;

import com.oasisfeng.condom.CondomContext;

import java.util.ArrayList;

public final class SdkInitThread extends Thread {
    public final Libv libv;
    public final Context context;

    @Override
    public void run() {
        super.run();
        // Runs first and outside any check, so Bmob is set up even when Flurry is not supported.
        Bmob.initialize(libv,libv.jkName.getString3());
        ArrayList list = new ArrayList<>();
        // Flurry analytics is initialised through a CondomContext wrapper
        Context flurryContext = CondomContext.wrap(context, "Flurry");
        // Every Flurry step is gated on Agent.isSupportedSdk(); if it is false here, no Flurry code runs.
        if (Agent.isSupportedSdk()) {
            Agent.listener = null;
            if (Agent.isSupportedSdk()) {
                Agent.listener = null;
                EventBus.getInstance().register("com.flurry.android.sdk.FlurrySessionEvent", Agent.eventBus);
            }
            boolean supported = Agent.isSupportedSdk();
            boolean isYahooApp = false;
            if (supported) {
                AgentLog.muted = false;
            }
            if (Agent.isSupportedSdk()) {
                AgentLog.minLevel = 5;
            }
            if (Agent.isSupportedSdk()) {
                AgentConfig.getInstance().put("ContinueSessionMillis", 10000L);
            }
            if (Agent.isSupportedSdk()) {
                AgentConfig.getInstance().put("CaptureUncaughtExceptions", Boolean.TRUE);
            }
            // getIdentifier returns 0 when the app defines no boolean resource by that name.
            // isYahooApp then stays false and the next block is skipped.
            int identifier = flurryContext.getResources()
                    .getIdentifier("FLURRY_IS_YAHOO_APP", "bool", flurryContext.getPackageName());
            if (identifier != 0) {
                isYahooApp = flurryContext.getResources().getBoolean(identifier);
                AgentLog.log(4, "OooOo", "Found FLURRY_IS_YAHOO_APP resource id. Value: ".concat(String.valueOf(isYahooApp)));
            }
            // When that resource is true, ProtonEnabled is set false and analyticsEnabled true.
            if (isYahooApp) {
                AgentConfig.getInstance().put("ProtonEnabled", Boolean.FALSE);
                AgentConfig.getInstance().put("analyticsEnabled", Boolean.TRUE);
            }
            if (Agent.isSupportedSdk()) {
                AgentConfig.getInstance().put("IncludeBackgroundSessionsInMetrics", Boolean.TRUE);
            }
            for (ContextInitializer module : (ArrayList<ContextInitializer>) list) {
                ClassRegistrar.register(module.getClass());
            }
            Agent.agentKey = "YOUR_FLURRY_API_KEY";
            // Locking on Agent.class serialises this block against other code that locks the same
            // class.
            synchronized (Agent.class) {
                if (Agent.isSupportedSdk()) {
                    // This check sits outside the try, so an empty key would end the thread with
                    // IllegalArgumentException instead of being logged.
                    if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                        throw new IllegalArgumentException("API key not specified");
                    }
                    // An existing AgentCore instance is only logged, and initialisation still
                    // proceeds below.
                    if (AgentCore.instance != null) {
                        AgentLog.log(5, "OooOo", "Flurry is already initialized");
                    }
                    // Any Throwable from preloading or init is logged rather than propagated, so a
                    // Flurry failure does not end the thread.
                    try {
                        ClassPreloader.loadClasses();
                        AgentCore.init(flurryContext, "YOUR_FLURRY_API_KEY");
                    } catch (Throwable e) {
                        AgentLog.logError("OooOo", "", e);
                    }
                }
            }
        }
    }

    /**
     * Stores the application object used for Bmob and the context that is wrapped for Flurry.
     * Nothing runs until start() is called.
     */
    public SdkInitThread(Libv libv, Context ctx) {
        super();
        this.libv = libv;
        context = ctx;

    }

}
