/*
 * Holds one session record (its type, times, an optional session ID with a sequence number, and a
 * retry counter) plus a map of HTTP request records keyed by long, and turns it into bytes in two
 * different layouts. toBytes writes a compact layout with nested response records.
 * SessionSerializer writes the header fields followed by the request list through ListSerializer,
 * and rebuilds the map on read. Each request's listener is pointed back at the owning session,
 * both in the constructor and in read.
 */
package agent.core.events;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SessionData {
    public static final String TAG = SessionManager.class.getName();
    public SessionEventType type;
    public int sequence;
    public String sessionId;
    public long startTime;
    public long endTime;
    public Map<Long, HttpRequest2> events;
    public boolean hasSessionId;
    public int eventCount;
    public long createdTime;
    public AtomicInteger retryCount;

    /**
     * createdTime is set to now and retryCount to zero, and read overwrites both with stored
     * values. The events map is kept by reference, not copied, and each request in it gets this
     * session as its listener.
     */
    public SessionData(String sessionId, boolean hasSessionId, long startTime, long endTime, SessionEventType type, Map<Long, HttpRequest2> events) {
        this.sessionId = sessionId;
        this.hasSessionId = hasSessionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.createdTime = System.currentTimeMillis();
        this.events = events;
        if (this.events != null) {
            Iterator<Long> keys = this.events.keySet().iterator();

            while (keys.hasNext()) {
                Long key = keys.next();
                this.events.get(key).listener = this;
            }

            this.eventCount = this.events.size();
        } else {
            this.eventCount = 0;
        }

        this.retryCount = new AtomicInteger(0);
    }

    /**
     * Returns a new list of the request values, or an immutable empty list when events is null, so
     * callers can iterate without a null check.
     */
    public final List<HttpRequest2> getEventList() {
        return this.events != null ? new ArrayList<>(this.events.values()) : Collections.<HttpRequest2>emptyList();
    }

    /**
     * Layout: short type code, start and end longs, boolean hasSessionId, then a short sequence
     * and a UTF session ID only when that flag is set. Then comes a short request count and, for
     * each request, its long key, UTF name, short callback count and each callback's fields.
     */
    public final byte[] toBytes() throws IOException {
        DataOutputStream dataStream = null;

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);
            dataStream.writeShort(this.type.code);
            dataStream.writeLong(this.startTime);
            dataStream.writeLong(this.endTime);
            dataStream.writeBoolean(this.hasSessionId);
            if (this.hasSessionId) {
                dataStream.writeShort(this.sequence);
                dataStream.writeUTF(this.sessionId);
            }

            // writeShort keeps only the low 16 bits, so 70000 requests are written as 4464;
            // callback counts and message lengths behave the same way.
            dataStream.writeShort(this.events != null ? this.events.size() : 0);
            if (this.events != null) {
                for (Map.Entry<Long, HttpRequest2> entry : this.events.entrySet()) {
                    HttpRequest2 request = entry.getValue();
                    dataStream.writeLong(entry.getKey());
                    dataStream.writeUTF(request.name);
                    dataStream.writeShort(request.callbacks.size());

                    for (ResponseRecord record : request.callbacks) {
                        dataStream.writeShort(record.type);
                        dataStream.writeLong(record.startTime);
                        dataStream.writeLong(record.endTime);
                        dataStream.writeBoolean(record.fromCache);
                        dataStream.writeShort(record.attempt);
                        dataStream.writeShort(record.state.code);
                        // The message goes in, with a short length prefix, only when attempt lies
                        // outside 200 to 399 and a message exists. No flag marks it, so a reader
                        // must repeat this test: with attempt 404 and a message set it is written,
                        // with attempt 200 it is not.
                        if ((record.attempt < 200 || record.attempt >= 400) && record.message != null) {
                            // getBytes encodes with the platform default charset.
                            byte[] messageBytes = record.message.getBytes();
                            dataStream.writeShort(messageBytes.length);
                            dataStream.write(messageBytes);
                        }

                        dataStream.writeShort(record.statusCode);
                        // The long timestamp is cast to int, which keeps only its low 32 bits.
                        dataStream.writeInt((int) record.timestamp);
                    }
                }
            }

            return byteStream.toByteArray();
        } catch (IOException e) {
            Log.getStackTraceString(e);
            // The exception is logged and rethrown, and the finally block still closes the data
            // stream.
            throw e;
        } finally {
            CommonUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Uses a layout different from toBytes: the header fields go through a DataOutputStream
     * wrapper, then eventSerializer writes the request list straight onto the caller's stream.
     */
    public static final class SessionSerializer implements ObjectSerializer {
        public ListSerializer<HttpRequest2> eventSerializer = new ListSerializer<>(new HttpRequest2.RequestSerializer());

        @Override
        public final void write(OutputStream out, Object value) {
            try {
                SessionData session = (SessionData) value;
                if (out != null && session != null) {
                    DataOutputStream dataStream = new SessionOutputStream(this, out);
                    dataStream.writeLong(session.startTime);
                    dataStream.writeLong(session.createdTime);
                    dataStream.writeLong(session.endTime);
                    dataStream.writeInt(session.type.code);
                    dataStream.writeBoolean(session.hasSessionId);
                    dataStream.writeInt(session.sequence);
                    // A null session ID is written as an empty string, so it reads back as empty,
                    // not null.
                    dataStream.writeUTF(session.sessionId == null ? "" : session.sessionId);
                    dataStream.writeInt(session.eventCount);
                    dataStream.writeInt(session.retryCount.intValue());
                    // Flushing before writeList keeps the header bytes ahead of the list bytes,
                    // which go to out directly rather than through dataStream.
                    dataStream.flush();
                    List<HttpRequest2> eventList = session.getEventList();
                    this.eventSerializer.writeList(out, eventList);
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        @SuppressLint("UseSparseArrays")
        public final Object read(InputStream in) {
            try {
                if (in == null) {
                    return null;
                } else {
                    DataInputStream dataStream = new SessionInputStream(this, in);
                    long startTime = dataStream.readLong();
                    long createdTime = dataStream.readLong();
                    long endTime = dataStream.readLong();
                    SessionEventType type = null;
                    int typeCode = dataStream.readInt();
                    // Codes 1 to 4 map to the four types; any other code leaves type null.
                    switch (typeCode) {
                    case 1:
                        type = SessionEventType.INSTALL;
                        break;
                    case 2:
                        type = SessionEventType.SESSION_START;
                        break;
                    case 3:
                        type = SessionEventType.SESSION_END;
                        break;
                    case 4:
                        type = SessionEventType.APPLICATION_EVENT;
                    }

                    boolean hasSessionId = dataStream.readBoolean();
                    int sequence = dataStream.readInt();
                    String sessionId = dataStream.readUTF();
                    int eventCount = dataStream.readInt();
                    int retryCount = dataStream.readInt();
                    // Passing null events makes the constructor set eventCount and retryCount to 0
                    // and createdTime to now; the next lines replace them with the stored values.
                    SessionData session = new SessionData(sessionId, hasSessionId, startTime, endTime, type, null);
                    session.createdTime = createdTime;
                    session.sequence = sequence;
                    session.eventCount = eventCount;
                    session.retryCount = new AtomicInteger(retryCount);
                    // The list is read from in itself; the DataInputStream wrapper reads only what
                    // each call asks for, so the position sits right after the retry count.
                    List<HttpRequest2> requests = this.eventSerializer.readList(in);
                    // A null list leaves events null, so getEventList then returns an empty list.
                    if (requests != null) {
                        session.events = new HashMap<>();

                        for (HttpRequest2 request : requests) {
                            request.listener = session;
                            // Requests are keyed by their timestamp2; when two share a value, only
                            // the later one is kept.
                            session.events.put(request.timestamp2, request);
                        }
                    }

                    return session;
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
