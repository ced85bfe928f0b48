/*
 * Event carrying a weakly held activity and an integer sequence under a fixed event key; the
 * nested class only exposes a fixed array of seven state codes.
 */
package agent.core.events;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleEvent extends AgentEvent {

    /**
     * Starts as a reference to null rather than a null field, so get() can be called before an
     * activity is set.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public int sequence;

    public ActivityLifecycleEvent() {
        super("com.flurry.android.sdk.ActivityLifecycleEvent");
    }

    public static final class ActivityStates {
        public static final int[] values = {1, 2, 3, 4, 5, 6, 7};

        protected ActivityStates() {

        }

    }
}
