/*
 * Records module classes once each, in the order they were first registered, for ModuleRegistry to
 * copy and instantiate.
 */
package agent.core.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Module classes that ModuleRegistry creates, in registration order.
 */
public final class ClassRegistrar {
    public static final List<InitializerConfig> registered = new ArrayList<>();

    public static void register(Class<? extends ContextInitializer> moduleClass) {
        if (moduleClass == null) {
            return;
        }
        // The duplicate check and the add run under the list's lock, which ModuleRegistry also
        // takes to copy it; classes are compared by identity.
        synchronized (registered) {
            for (InitializerConfig config : registered) {
                if (config.initializerClass == moduleClass) {
                    return;
                }
            }
            registered.add(new InitializerConfig(moduleClass));
        }
    }
}
