/*
 * Keeps the HttpRequest it is attached to as that request's listener.
 */
package agent.core.events;

public final class PrepareHandler implements HttpTask.Listener {
    public final HttpRequest request;

    public PrepareHandler(HttpRequest request) {
        this.request = request;
    }
}
