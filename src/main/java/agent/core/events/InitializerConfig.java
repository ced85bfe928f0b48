/*
 * Pairs a ContextInitializer implementation class with a capacity that the constructor always sets
 * to 16.
 */
package agent.core.events;

public final class InitializerConfig {
    public final Class<? extends ContextInitializer> initializerClass;
    public final int capacity;

    public InitializerConfig(Class<? extends ContextInitializer> initializerClass) {
        this.initializerClass = initializerClass;
        this.capacity = 16;
    }
}
