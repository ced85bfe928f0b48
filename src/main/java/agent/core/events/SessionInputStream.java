/*
 * Wraps an input stream for SessionSerializer reading; close does nothing, so the caller's stream
 * stays open.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SessionInputStream extends DataInputStream {
    public SessionInputStream(SessionData.SessionSerializer serializer, InputStream in) {
        super(in);
    }

    @Override
    public final void close() {
    }
}
