package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class NonClosingDataOutput extends DataOutputStream {
    public NonClosingDataOutput(OutputStream ostream) {
        super(ostream);
    }

    /**
     * Does nothing, so closing this wrapper leaves the wrapped stream open for its owner.
     */
    @Override
    public final void close()
    {
    }
}
