/*
 * Used by the StringRecord serializer to write without closing the caller's stream; the owner
 * argument is not used.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

// Leaves the wrapped stream open when closed.
public final class NonClosingDataOutputStream extends DataOutputStream {

    public NonClosingDataOutputStream(StringRecord.StringRecordSerializer owner, OutputStream out) {
        super(out);
    }

    @Override
    public final void close() {
    }
}
