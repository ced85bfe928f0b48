/*
 * Holds a request outcome in public mutable fields: status, message and detail text, an optional
 * error, response headers, breadcrumb items and extra values.
 */
package agent.core.events;

import java.util.List;
import java.util.Map;

public final class RequestResult {
	public String status;
	public String message;
	public String detail;
	public Throwable error;
	public Map<String, String> headers;
	public List<Breadcrumb> items;
	public Map<String, String> extras;

    /**
     * items is not set here and stays null until assigned.
     */
    public RequestResult(String status, String message, String detail, Throwable error, Map<String, String> headers, Map<String, String> extras) {
        this.status = status;
        this.message = message;
        this.detail = detail;
        this.error = error;
        this.headers = headers;
        this.extras = extras;
    }
}
