package agent.core.events;

/**
 * Gives access to the running AgentCore's module registry.
 */
public final class ComponentProvider {
    public static ComponentProvider instance;

    public static synchronized ComponentProvider getInstance() {
        if (instance == null) {
            instance = new ComponentProvider();
        }
        return instance;
    }

    // Null before AgentCore.init.
    public final ModuleRegistry getModuleRegistry() {
        AgentCore core = AgentCore.instance;
        return core == null ? null : core.modules;
    }
}
