/*
 * DataOutputStream whose close does nothing, leaving the wrapped stream open for its owner.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class NonClosingOutputStream extends DataOutputStream {
    public NonClosingOutputStream(OutputStream os) { super(os); }
    @Override
    public final void close() { }
}
