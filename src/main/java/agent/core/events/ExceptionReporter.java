/*
 * Uncaught-exception handler that, when the CaptureUncaughtExceptions config value is true, builds
 * an error record and routes it by session state, either to the reporter's pendingErrors list or
 * straight to logging. initialize reads that config value, subscribes to its changes through
 * onValueChanged, and adds this object to the shared CrashHandler's handlers map, creating that
 * singleton lazily. Whatever the capture setting, each uncaught exception then ends every active
 * session by dispatching one event per session, clears them, posts a cleanup to the worker
 * handler, and saves agent data synchronously.
 */
package agent.core.events;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ExceptionReporter implements ContextInitializer, ObservableStore.ValueListener, Thread.UncaughtExceptionHandler {
	public static final String TAG = ExceptionReporter.class.getSimpleName();

	public boolean captureExceptions;

	@Override
	public void initialize(Context context) {
		ObservableStore config = AgentConfig.getInstance();
		// The unboxing cast throws if the stored value is null or not a Boolean.
		captureExceptions = (Boolean) config.get("CaptureUncaughtExceptions");
		config.addListener("CaptureUncaughtExceptions", this);

		CrashHandler crashHandler;
		// Locking on the class keeps two initializers from each creating a CrashHandler.
		synchronized (CrashHandler.class) {
			if (CrashHandler.instance == null) {
				CrashHandler.instance = new CrashHandler();
			}
			crashHandler = CrashHandler.instance;
		}
		synchronized (crashHandler.handlers) {
			crashHandler.handlers.put(this, null);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		exception.printStackTrace();
		if (captureExceptions) {
			StackTraceElement[] elements = exception.getStackTrace();
			String locationDescription = "";
			// With a stack trace the description is the message as " (message)" plus a newline, or
			// empty if there is none; without a trace it is the bare message.
			if (elements != null && elements.length > 0) {
				StringBuilder descriptionBuilder = new StringBuilder();
				if (exception.getMessage() != null) {
					descriptionBuilder.append(" (").append(exception.getMessage()).append(")\n");
				}

				locationDescription = descriptionBuilder.toString();
			} else if (exception.getMessage() != null) {
				locationDescription = exception.getMessage();
			}

			ErrorReporter reporter = ErrorReporter.getInstance();
			Map<String, String> params = ErrorParams.collect(true);
			RequestResult record = new RequestResult(
					"uncaught",
					locationDescription,
					exception.getClass().getName(),
					exception,
					params,
					null);
			BreadcrumbStore breadcrumbStore = reporter.breadcrumbStore;
			if (breadcrumbStore != null) {
				record.items = breadcrumbStore.getBreadcrumbs();
				record.items.size();
			}

			// Holding queueLock keeps the state check and the queue or log step together for
			// concurrent reporters.
			synchronized (reporter.queueLock) {
				int[] stateCases = ErrorReporter.SessionStateMap.CASES;
				int sessionState;
				synchronized (reporter) {
					sessionState = SessionManager.getInstance().getSessionState();
				}
				// Session state is 1-based, so it is shifted to index CASES; mapped case 3 logs at
				// once, cases 1 and 2 add the record to pendingErrors, and any other value drops
				// it.
				switch (stateCases[sessionState - 1]) {
					case 1:
						AgentLog.log(3, "o0OO0o",
								"There is no active Flurry session. Adding this logging error to deferred queue and flush them when the session initializes. Error: "
								+ record.status);
						reporter.pendingErrors.add(record);
						break;
					case 2:
						AgentLog.log(3, "o0OO0o",
								"Waiting for Flurry session to initialize before logging error: " + record.status);
						reporter.pendingErrors.add(record);
						break;
					case 3:
						ErrorReporter.logError(record);
						break;
					default:
						break;
				}
			}
		}

		// End every active session before the process goes down
		SessionManager sessionManager = SessionManager.getInstance();
		synchronized (sessionManager) {
			for (Map.Entry<Context, Session> entry : sessionManager.activeSessions.entrySet()) {
				SessionEvent event = new SessionEvent();
				event.contextRef = new WeakReference<>(entry.getKey());
				event.eventState = entry.getValue();
				event.eventCount = 3;
				ClockFacade.getInstance();
				event.startTime = ClockFacade.getMonotonicTime();
				EventBus.getInstance().dispatchEvent(event);
			}
			// Cleared after the loop, so the map is not changed while it is iterated.
			sessionManager.activeSessions.clear();
			AgentCore core = AgentCore.instance;
			SessionCleanupRunnable cleanup = new SessionCleanupRunnable(sessionManager);
			core.workerHandler.post(cleanup);
		}

		// Persist agent data synchronously
		StorageProvider storage = StorageProvider.getInstance();
		synchronized (storage) {
			storage.saveAgentDataSync();
		}
	}

	@Override
	public final void onValueChanged(String key, Object value) {
		// Keeps captureExceptions in step with config updates; changes to other keys are ignored.
		if (key.equals("CaptureUncaughtExceptions")) {
			captureExceptions = (Boolean) value;
		}
	}
}
