/*
 * Record holding a timestamp, a flag and a byte payload. Its serializer writes them in that order
 * as a long, a boolean, an int length and the raw bytes, and reads them back the same way. Both
 * directions wrap the caller's stream in non-closing data streams, so closing the stream is left
 * to the caller.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PersistedRecord {
    public long timestamp;
    public boolean active;
    public byte[] payload;

    public final static class PersistedRecordSerializer implements ObjectSerializer<PersistedRecord> {

        @Override
        public final void write(OutputStream os, PersistedRecord value) throws IOException {
            if (os == null || value == null) {
                return;
            }
            final DataOutputStream dos = new NonClosingOutputStream(os);
            dos.writeLong(value.timestamp);
            dos.writeBoolean(value.active);
            // payload must be non-null here; a 3-byte payload produces 8 + 1 + 4 + 3 = 16 bytes.
            dos.writeInt(value.payload.length);
            dos.write(value.payload);
            dos.flush();
        }

        @Override
        public final PersistedRecord read(InputStream is) throws IOException {
            if (is == null) {
                return null;
            }
            final DataInputStream dis = new NonClosingInputStream(is);
            final PersistedRecord result = new PersistedRecord();
            result.timestamp = dis.readLong();
            result.active = dis.readBoolean();
            // The array size comes from the stream itself; a truncated stream makes readFully
            // throw EOFException.
            result.payload = new byte[dis.readInt()];
            dis.readFully(result.payload);
            return result;
        }
    }
}
