/*
 * Data input view that SenderBlockSerializer.read uses to read the length prefix, payload and
 * trailer.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SenderBlockInputStream extends DataInputStream {
    public SenderBlockInputStream(SenderBlock.SenderBlockSerializer serializer, InputStream stream) {
        super(stream);
    }

    // Leaves the underlying stream open.
    @Override
    public final void close() {
    }
}
