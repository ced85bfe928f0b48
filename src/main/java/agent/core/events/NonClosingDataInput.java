/*
 * A DataInputStream whose close() does nothing, so the caller's underlying stream stays open;
 * ReportPacketSerializer reads frames through it.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class NonClosingDataInput extends DataInputStream {

    public NonClosingDataInput(ReportPacket.ReportPacketSerializer reportPacketSerializer, InputStream in) {
        super(in);
    }

    public NonClosingDataInput(InputStream is) {
        super(is);
    }

    // Do nothing
    @Override
    public final void close() {
    }
}
