/*
 * Runs the subclass's doWork and catches every Throwable, printing its stack trace. No failure,
 * including an Error, propagates out of run to the executing thread.
 */
package agent.core.events;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {
    public static final String TAG = SafeRunnable.class.getSimpleName();

    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.getStackTraceString(t);
        }
    }
}
