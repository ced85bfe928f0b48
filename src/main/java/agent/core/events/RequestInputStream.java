/*
 * Data input view that RequestSerializer.read uses to read primitives and UTF strings without
 * closing the shared stream.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class RequestInputStream extends DataInputStream {
    public RequestInputStream(HttpRequest2.RequestSerializer serializer, InputStream stream) {
        super(stream);
    }

    // Leaves the underlying stream open.
    @Override
    public final void close() {
    }
}
