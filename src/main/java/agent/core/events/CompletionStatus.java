/*
 * Completion outcomes, each with a fixed numeric code from 1 to 4.
 */
package agent.core.events;

public enum CompletionStatus {
    COMPLETE(1), TIMEOUT(2), INVALID_RESPONSE(3), PENDING_COMPLETION(4);

    public final int code;

    CompletionStatus(int code) {
        this.code = code;
    }
}
