/*
 * Holds a restored state made of an enabled flag, a timestamp and a list of report packets. The
 * nested deserializer only reads; writing always throws. Reading skips two leading strings, then
 * fills the fields and collects length-prefixed packets until a zero length.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class PersistedState {
    public boolean enabled;
    public long timestamp;
    public final List<ReportPacket> blocks = new ArrayList<>();

    public static final class StateDeserializer implements ObjectSerializer {
        @Override
        public final void write(OutputStream dst, Object obj) {
            throw new UnsupportedOperationException("Serialization not supported");
        }

        @SneakyThrows
        @Override
        public final Object read(InputStream src) {
            // A null stream yields null instead of an empty state.
            if (src == null) return null;
            DataInputStream state = new StateInputStream(this, src);
            PersistedState result = new PersistedState();
            // Both leading strings are read only to advance past them.
            state.readUTF();
            state.readUTF();
            result.enabled = state.readBoolean();
            result.timestamp = state.readLong();
            // Length-prefixed records follow; a zero length ends the list.
            while (true) {
                // Lengths range 1 to 65535; a stream ending before the zero terminator raises an
                // EOFException.
                int length = state.readUnsignedShort();
                if (length == 0) break;
                byte[] buffer = new byte[length];
                state.readFully(buffer);
                ReportPacket rec = new ReportPacket(buffer);
                // Inserting at index 0 reverses stream order: records A, B, C end up as C, B, A.
                result.blocks.add(0, rec);
            }
            return result;
        }
    }

}
