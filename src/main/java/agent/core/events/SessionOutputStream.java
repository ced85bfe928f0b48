/*
 * Wraps an output stream for SessionSerializer writing; close does nothing, so the caller's stream
 * stays open.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class SessionOutputStream extends DataOutputStream {
    public SessionOutputStream(SessionData.SessionSerializer serializer, OutputStream out) {
        super(out);
    }

    @Override
    public final void close() {
    }
}
