/*
 * Instantiates each registered module class through its no-argument constructor, stores it by
 * class, calls its initialize, then creates the services queued in pendingModules so far. A class
 * that cannot be built is logged and skipped, so later modules still start. It works from a
 * snapshot of the registrar, so classes registered during this pass are not created in it.
 */
package agent.core.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the registered modules and the services they queue, once per AgentCore.
 */
public final class ModuleRegistry {
    // Services a module asks for during its initialize; created right after that module.
    public static final List<Class<?>> pendingModules = new ArrayList<>();
    /**
     * Written under its own lock, with one instance per module class.
     */
    public final Map<Class<? extends ContextInitializer>, ContextInitializer> modulesByClass = new HashMap<>();
    public final Map<Class<?>, Object> services = new HashMap<>();

    public final void initialize(Context context) {
        List<InitializerConfig> configs;
        synchronized (ClassRegistrar.registered) {
            configs = new ArrayList<>(ClassRegistrar.registered);
        }
        for (InitializerConfig config : configs) {
            ContextInitializer module = (ContextInitializer) newInstance(config.initializerClass);
            if (module == null) {
                continue;
            }
            synchronized (modulesByClass) {
                // The module is stored before initialize runs, so lookups made during its own
                // initialize find it.
                modulesByClass.put(config.initializerClass, module);
            }
            module.initialize(context);
            // Runs after each module, so the services it queued exist before the next module
            // initializes.
            createPendingServices();
        }
    }

    public final void createPendingServices() {
        List<Class<?>> pending;
        synchronized (pendingModules) {
            pending = new ArrayList<>(pendingModules);
            // Snapshot and clear happen together under the lock, so a service queued meanwhile
            // waits for the next call instead of being lost.
            pendingModules.clear();
        }
        for (Class<?> serviceClass : pending) {
            Object service = newInstance(serviceClass);
            // A failed service is left out of the map; a class created again replaces the earlier
            // instance.
            if (service != null) {
                synchronized (services) {
                    services.put(serviceClass, service);
                }
            }
        }
    }

    public static Object newInstance(Class<?> cls) {
        try {
            // Any exception, such as a missing no-argument constructor, is logged and gives null.
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            AgentLog.logError("ModuleRegistry", "Cannot create " + cls, e);
            return null;
        }
    }
}
