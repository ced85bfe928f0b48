/*
 * Initialization goes through the synchronized init, which validates the context and key, builds
 * the single instance and then has its module registry initialize against the context. A later
 * call with the same key only logs a warning. Background work goes to a looper thread started in
 * the constructor via postDelayed, and getModule looks modules up by class under the registry
 * map's lock.
 */
package agent.core.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

// Core singleton holding the application context, the worker thread and the module registry.
public class AgentCore {

    /**
     * Public and non-volatile, so only the synchronized accessors give callers a consistent view
     * of the flag.
     */
    public static boolean loggingEnabled = false;

    public static synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static synchronized boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    @SuppressLint("StaticFieldLeak")
    public static AgentCore instance;
    public final Context appContext;
    public final Handler mainHandler; // non-null always
    public final HandlerThread workerThread; //extends Thread
    public final Handler workerHandler;

    public final String apiKey; // necessary not empty
    public final ModuleRegistry modules;


    // Creates the singleton for the given API key and initializes its modules.
    public synchronized static void init(Context ctx, String apiKey) {
        // The repeat check runs before argument validation, so a second call with the same key and
        // a null context returns early, while a null key on a second call fails equals and throws
        // IllegalStateException.
        if (instance != null) {
            if (!instance.apiKey.equals(apiKey)) {
                // error if called for the another one API key
                throw new IllegalStateException("Only one API key per application is supported!");
            }
            AgentLog.log(Log.WARN, "o00O00o0", "Flurry is already initialized");
            return;
        }

        if (ctx == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (TextUtils.isEmpty(apiKey)) {
            throw  new IllegalArgumentException("API key must be specified");
        }
        // The field is assigned before the modules initialize, so the instance is already visible
        // to code running inside initialize.
        instance = new AgentCore(ctx, apiKey);
        instance.modules.initialize(ctx);
    }

    // Returns the registered module for the given class; throws if none is registered.
    public final ContextInitializer getModule(Class<? extends ContextInitializer> moduleClass) {
        ModuleRegistry modules = this.modules;

        ContextInitializer resModule;
        if (modules == null) {
            throw new NullPointerException();
        }

        // The map's monitor is held only for the get; a null result becomes an
        // IllegalStateException naming the requested class.
        synchronized (modules.modulesByClass) {
            resModule = modules.modulesByClass.get(moduleClass);
        }

        if (resModule == null) {
            throw  new IllegalStateException("Module was not registered/initialized. " + moduleClass);
        }

        return resModule;
    }

    public AgentCore (Context ctx, String apiKey) {

        // Keeping the application context rather than the caller's context means the static
        // instance does not hold an activity.
        appContext = ctx.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        // The thread must be started before getLooper, which waits until the looper exists; the
        // worker handler then runs posted tasks one at a time.
        workerThread = new HandlerThread("FlurryAgent");
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());

        this.apiKey = apiKey;
        modules = new ModuleRegistry();
    }

    /**
     * A null runnable is dropped silently; a delay of 0 runs the task as soon as the worker thread
     * is free.
     */
    public final void postDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }

        workerHandler.postDelayed(r, delay);
    }

}
