/*
 * Installs, when constructed, a process-wide uncaught-exception handler that passes each crash to
 * every handler registered in the weak-keyed map and then to the default handler that was
 * installed before. The map holds its handlers as weak keys, so being registered does not keep a
 * handler reachable. The chained handler copies the keys under the map's lock and calls the
 * handlers outside that lock.
 */
package agent.core.events;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashHandler {
    public static CrashHandler instance;
    public final Map<Thread.UncaughtExceptionHandler, Void> handlers = new WeakHashMap<>();
    /**
     * Field initializers run before the constructor body, so this captures the previous default
     * handler before it is replaced. It is null if there was none.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public final class ChainedHandler implements Thread.UncaughtExceptionHandler {
        public ChainedHandler(byte unused) {
        }

        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {
            Set<Thread.UncaughtExceptionHandler> copy;
            synchronized (CrashHandler.this.handlers) {
                // The copy lets a handler change the map during a callback without a
                // ConcurrentModificationException. The lock is also not held while the handlers
                // run.
                copy = new HashSet<>(CrashHandler.this.handlers.keySet());
            }
            for (Thread.UncaughtExceptionHandler h : copy) {
                // Each handler's failure is swallowed, so the rest of the handlers and the
                // previous default handler still run.
                try {
                    h.uncaughtException(thread, throwable);
                } catch (Throwable th) {
                }
            }
            if (CrashHandler.this.defaultHandler != null) {
                try {
                    CrashHandler.this.defaultHandler.uncaughtException(thread, throwable);
                } catch (Throwable th2) {
                }
            }
        }
    }

    public CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new ChainedHandler((byte) 0));
    }
}
