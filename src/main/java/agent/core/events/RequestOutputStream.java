/*
 * Data output view that RequestSerializer.write uses to write primitives and UTF strings without
 * closing the shared stream.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class RequestOutputStream extends DataOutputStream {
    public RequestOutputStream(HttpRequest2.RequestSerializer serializer, OutputStream stream) {
        super(stream);
    }

    // Leaves the underlying stream open.
    @Override
    public final void close() {
    }
}
