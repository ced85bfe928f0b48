/*
 * Registers a fixed set of classes with ClassRegistrar once per process; registrations that may
 * fail because a class is missing at runtime are wrapped so that failure is skipped.
 */
package agent.core.events;

public class ClassPreloader {
	public static boolean loaded;

	public synchronized static void loadClasses() {
		if (loaded) {
			return;
		}

		ClassRegistrar.register(ClockFacade.class);

		try {
			ClassRegistrar.register(ErrorReporter.class);
		} catch (NoClassDefFoundError ignored) {}

		try {
			ClassRegistrar.register(ExceptionReporter.class);
		} catch (NoClassDefFoundError ignored) {}

		try {
			ClassRegistrar.register((Class) Class.forName("com.flurry.android.bridge.FlurryBridgeModule"));
		} catch (NoClassDefFoundError | ClassNotFoundException ignored) {}

		// Set only after every registration attempt, so a call that throws on the first
		// registration is retried next time.
		loaded = true;
	}
}
