/*
 * Holds one string and serializes it as a single modified-UTF-8 field. The nested serializer wraps
 * the caller's stream in non-closing data streams, so several records or other fields can share
 * one stream.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public final class StringRecord {

    public String text;

    public StringRecord(byte unused) {
    }

    public StringRecord() {
    }

    public StringRecord(String text) {
        this.text = text;
    }

    public static final class StringRecordSerializer implements ObjectSerializer {

        @Override
        @SneakyThrows
        public final void write(final OutputStream stream, final Object value) {
            final StringRecord record = ((StringRecord) value);
            // Null input writes nothing, so a reader expecting a record would then read whatever
            // follows.
            if ((stream == null) || (record == null)) {
                return;
            }
            final DataOutputStream dataStream = new NonClosingDataOutputStream(this, stream);
            // DataOutputStream.writeUTF rejects strings whose encoded form exceeds 65535 bytes.
            dataStream.writeUTF(record.text);
            dataStream.flush();
        }

        @Override
        @SneakyThrows
        public final Object read(final InputStream stream) {
            if (stream == null) {
                return null;
            }
            final DataInputStream dataStream = new NonClosingDataInputStream(this, stream);
            // The byte constructor gives an empty record whose text is set just below.
            final StringRecord record = new StringRecord((byte) 0);
            record.text = dataStream.readUTF();
            return record;
        }
    }
}
