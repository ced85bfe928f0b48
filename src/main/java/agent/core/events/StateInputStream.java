package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Input stream that StateDeserializer uses to parse one persisted state.
 */
public final class StateInputStream extends DataInputStream {
    public StateInputStream(PersistedState.StateDeserializer owner, InputStream in) {super(in);}

    // Leaves the underlying stream open for the caller.
    @Override
    public final void close() {}
}
