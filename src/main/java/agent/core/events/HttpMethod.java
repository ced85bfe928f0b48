/*
 * Three request methods, each holding a numeric code: GET 0, PUT 1, POST 2.
 */
package agent.core.events;

public enum HttpMethod {
   GET("GET", 0),
   PUT("PUT", 1),
   POST("POST", 2);

   public int code;

   HttpMethod(String name, int code) {
      this.code = code;
   }
}
