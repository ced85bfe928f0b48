/*
 * Pairs an error message string with an integer code; Report keeps a list of these.
 */
package agent.core.events;

public final class ErrorInfo {
   public String message;
   public int code;

}
