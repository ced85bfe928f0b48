/*
 * A DataOutputStream whose close() does nothing, so the caller's underlying stream stays open;
 * ReportPacketSerializer writes frames through it.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class NonClosingDataOutput extends DataOutputStream {
    public NonClosingDataOutput(ReportPacket.ReportPacketSerializer reportPacketSerializer, OutputStream out) {
        super(out);
    }

    public NonClosingDataOutput(OutputStream ostream) {
        super(ostream);
    }

    // Do nothing
    @Override
    public final void close() {
    }
}
