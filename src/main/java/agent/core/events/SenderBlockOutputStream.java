/*
 * Data output view that SenderBlockSerializer.write uses to write the length prefix, payload and
 * trailer without closing the caller's stream.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class SenderBlockOutputStream extends DataOutputStream {
    public SenderBlockOutputStream(SenderBlock.SenderBlockSerializer serializer, OutputStream stream) {
        super(stream);
    }

    // Leaves the underlying stream open.
    @Override
    public final void close() {
    }
}
