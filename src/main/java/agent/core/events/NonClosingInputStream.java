/*
 * DataInputStream whose close does nothing, so wrapping a caller's stream leaves that stream open.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class NonClosingInputStream extends DataInputStream {
    public NonClosingInputStream(InputStream is) { super(is); }
    @Override
    public final void close() { }
}
