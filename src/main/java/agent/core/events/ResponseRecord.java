/*
 * Holds the outcome of one request attempt: timing, attempt count, completion state, status code,
 * message, expiry and flags. A nested serializer writes the fields in a fixed binary order through
 * a DataOutputStream and reads them back in the same order. The owning request is not serialized,
 * so restored records have a null owner.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class ResponseRecord {
    public int attempt;
    public long endTime;
    public long expiry;
    public boolean flagged;
    public boolean fromCache;
    public String message;
    public HttpRequest2 owner;
    public long startTime;
    public CompletionStatus state;
    public int statusCode;
    public long timestamp = 0;
    public int type;

    public static final class RecordSerializer implements ObjectSerializer {
        @Override
        @SneakyThrows
        public final void write(OutputStream outputStream, Object object) {
            ResponseRecord record = (ResponseRecord) object;
            // A null stream or null record writes nothing.
            if (outputStream != null && record != null) {
                DataOutputStream outputStream2 = new NonClosingDataOutput(outputStream);
                outputStream2.writeInt(record.type);
                outputStream2.writeLong(record.startTime);
                outputStream2.writeLong(record.endTime);
                outputStream2.writeBoolean(record.fromCache);
                outputStream2.writeInt(record.attempt);
                // A null state throws a NullPointerException here. read produces a null state for
                // any unknown code.
                outputStream2.writeInt(record.state.code);
                StringBuilder sb = new StringBuilder();
                // A null message is written as "", so it comes back as "" rather than null.
                // writeUTF throws if the encoded text exceeds 65535 bytes.
                sb.append(record.message == null ? "" : record.message);
                outputStream2.writeUTF(sb.toString());
                outputStream2.writeInt(record.statusCode);
                outputStream2.writeLong(record.expiry);
                outputStream2.writeBoolean(record.flagged);
                outputStream2.writeLong(record.timestamp);
                outputStream2.flush();
            }
        }

        @Override
        @SneakyThrows
        public final Object read(InputStream inputStream) {
            // Fields must be read in exactly the order write emits them, so any change to one
            // method must be mirrored in the other. A truncated stream throws EOFException.
            if (inputStream == null) {
                return null;
            }
            DataInputStream inputStream2 = new NonClosingDataInput(inputStream);
            int type = inputStream2.readInt();
            long startTimeMillis = inputStream2.readLong();
            long endTimeMillis = inputStream2.readLong();
            boolean fromCache = inputStream2.readBoolean();
            int attempt = inputStream2.readInt();
            int i = inputStream2.readInt();
            // The codes map as 1 to COMPLETE, 2 to TIMEOUT, 3 to INVALID_RESPONSE and 4 to
            // PENDING_COMPLETION. For example, 3 gives INVALID_RESPONSE, and any other code gives
            // null.
            CompletionStatus state = i != 1 ? i != 2 ? i != 3 ? i != 4 ? null : CompletionStatus.PENDING_COMPLETION : CompletionStatus.INVALID_RESPONSE : CompletionStatus.TIMEOUT : CompletionStatus.COMPLETE;
            String message = inputStream2.readUTF();
            int statusCode = inputStream2.readInt();
            long expiry = inputStream2.readLong();
            boolean isFlagged = inputStream2.readBoolean();
            long timestamp = inputStream2.readLong();
            ResponseRecord record = new ResponseRecord(null, startTimeMillis, endTimeMillis, type);
            record.fromCache = fromCache;
            record.attempt = attempt;
            record.state = state;
            record.message = message;
            record.statusCode = statusCode;
            record.expiry = expiry;
            record.flagged = isFlagged;
            record.timestamp = timestamp;
            return record;
        }
    }

    /**
     * A new record starts at attempt 0 in the PENDING_COMPLETION state.
     */
    public ResponseRecord(HttpRequest2 owner, long startTimeMillis, long endTimeMillis, int type) {
        this.owner = owner;
        this.startTime = startTimeMillis;
        this.endTime = endTimeMillis;
        this.type = type;
        this.attempt = 0;
        this.state = CompletionStatus.PENDING_COMPLETION;
    }
}
