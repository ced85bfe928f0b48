package agent.core.events;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts and ends sessions and posts their SessionEvents (1 start, 5 ready, 3 end, 4 finalize).
 * When the last context ends, the session continues for ContinueSessionMillis before it is
 * finalized and its report built.
 */
public final class SessionManager implements ResultListener<SessionTimerEvent> {
    public static final int STATE_NONE = 1;
    public static final int STATE_STARTING = 2;
    public static final int STATE_ACTIVE = 3;
    public static final int STATE_ENDING = 4;

    public static SessionManager instance;
    public final Map<Context, Session> activeSessions = new HashMap<>();
    public final SessionTimer timer = new SessionTimer();
    public int state = STATE_NONE;
    // The session every context of this run joins; SessionTracker follows it.
    public Session session;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            EventBus.getInstance().register("com.flurry.android.sdk.FlurrySessionTimerEvent", instance);
        }
        return instance;
    }

    public final synchronized int getSessionState() {
        return state;
    }

    public final synchronized void startSession(Context context) {
        if (context == null || activeSessions.containsKey(context)) {
            return;
        }
        timer.stopSession();
        // A session that is still running or continuing takes the new context in.
        if (state == STATE_ACTIVE || state == STATE_ENDING) {
            activeSessions.put(context, session);
            state = STATE_ACTIVE;
            return;
        }
        state = STATE_STARTING;
        session = new Session();
        session.startTime = System.currentTimeMillis();
        activeSessions.put(context, session);
        ErrorReporter.getInstance().beginReport();
        post(context, session, 1);
        state = STATE_ACTIVE;
        post(context, session, 5);
        ErrorReporter.flush();
    }

    public final synchronized void endSession(Context context) {
        if (activeSessions.remove(context) == null) {
            return;
        }
        session.endTime = System.currentTimeMillis();
        post(context, session, 3);
        if (activeSessions.isEmpty()) {
            state = STATE_ENDING;
            long continueMillis = (Long) AgentConfig.getInstance().get("ContinueSessionMillis");
            timer.startSession(continueMillis);
        }
    }

    public static void post(Context context, Session session, int kind) {
        SessionEvent event = new SessionEvent();
        event.contextRef = new WeakReference<>(context);
        event.eventState = session;
        event.eventCount = kind;
        event.startTime = ClockFacade.getMonotonicTime();
        EventBus.getInstance().dispatchEvent(event);
    }

    // The continue period ran out with no new context.
    @Override
    public final void onResult(SessionTimerEvent event) {
        synchronized (this) {
            if (state != STATE_ENDING || !activeSessions.isEmpty()) {
                return;
            }
        }
        new SessionCleanupRunnable(this).run();
    }

    /**
     * Finalizes the ended session: posts kind 4 and builds its report.
     */
    public final void finishSession() {
        synchronized (this) {
            if (state == STATE_NONE || !activeSessions.isEmpty()) {
                return;
            }
            state = STATE_NONE;
            post(AgentCore.instance.appContext, session, 4);
        }
        ErrorReporter.getInstance().saveReport(false);
    }
}
