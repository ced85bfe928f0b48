/*
 * Request data with URL, method, headers, body, timeout, retries and response code, plus the Event
 * list it carries.
 */
package agent.core.events;

import java.util.List;
import java.util.Map;

public final class Request2 {
   public String sessionId;
   public long timestamp;
   public String url;
   public HttpMethod method;
   public String body;
   public int responseCode;
   public int retries;
   public Map<String, String> headers;
   public int timeout;
   public List<Event> events;

}
