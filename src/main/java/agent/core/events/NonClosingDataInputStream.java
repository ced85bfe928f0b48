package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

// Leaves the wrapped stream open when closed.
public final class NonClosingDataInputStream extends DataInputStream {

    /**
     * The owner argument is not kept; only in is wrapped.
     */
    public NonClosingDataInputStream(StringRecord.StringRecordSerializer owner, InputStream in) {
        super(in);
    }

    @Override
    public final void close() {
    }
}
