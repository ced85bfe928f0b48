package agent.core.events;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SessionEvent extends AgentEvent {
    public WeakReference<Context> contextRef;
    public Session eventState;
    public int eventCount;
    public long startTime;

    public SessionEvent() {
        super("com.flurry.android.sdk.FlurrySessionEvent");
    }

    // The kinds are held as the ints 1 to 5 rather than as enum constants.
    public enum EventKind {
        ;

        public static final int[] values = {1, 2, 3, 4, 5};

        /**
         * Hands out a clone on each call, so callers cannot alter the shared values array.
         */
        public static int[] getValues() {
            return (int[]) values.clone();
        }
    }
}
