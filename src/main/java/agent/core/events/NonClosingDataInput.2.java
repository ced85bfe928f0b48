package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class NonClosingDataInput extends DataInputStream {
    public NonClosingDataInput(InputStream is) {
        super(is);
    }

    /**
     * Does nothing, so closing this wrapper leaves the wrapped stream open for its owner.
     */
    @Override
    public final void close()
    {
    }
}
