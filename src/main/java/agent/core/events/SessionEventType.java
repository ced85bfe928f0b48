/*
 * Four session event kinds, each carrying a fixed integer code from 1 to 4.
 */
package agent.core.events;

public enum SessionEventType {
    INSTALL(1), SESSION_START(2), SESSION_END(3), APPLICATION_EVENT(4);

    public final int code;

    SessionEventType(int code) {
        this.code = code;
    }
}
