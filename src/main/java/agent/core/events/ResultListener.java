/*
 * Callback that receives an agent event of type T through onResult.
 */
package agent.core.events;

public interface ResultListener<T extends AgentEvent> {
    void onResult(T event);
}
