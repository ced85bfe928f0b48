package agent.core.events;

/**
 * Base of every event sent through EventBus; listeners subscribe by its name.
 */
public class AgentEvent {
    public final String eventName;

    public AgentEvent(String eventName) {
        this.eventName = eventName;
    }
}
