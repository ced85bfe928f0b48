/*
 * Serializes a list as a four-byte element count followed by each element in order, written by the
 * element serializer. For example, two items give the count 2 and then two records. Reading checks
 * the count and requires every element to decode to a non-null value.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public final class ListSerializer<T> implements ObjectSerializer {

    public ObjectSerializer<T> serializer;

    public ListSerializer(ObjectSerializer<T> serializer) {
        this.serializer = serializer;
    }

    @Override
    public final void write(OutputStream stream, Object value) {
        writeList(stream, (List) value);
    }

    @Override
    public final Object read(InputStream stream) {
        return readList(stream);
    }

    @SneakyThrows
    public final void writeList(OutputStream stream, List<T> items) {
        if (stream == null) {
            return;
        }
        int size = 0;
        // Writes pass straight through to the caller's stream, so the count and the elements stay
        // in order, and the no-op close keeps that stream open.
        DataOutputStream dataStream = new DataOutputStream(stream) {
            public void close() {
            }
        };
        if (items != null) {
            // A null list is written as count 0, so it reads back as an empty list rather than
            // null.
            size = items.size();
        }
        dataStream.writeInt(size);
        for (int i = 0; i < size; ++i) {
            T item = items.get(i);
            this.serializer.write(stream, item);
        }
        dataStream.flush();
    }

    @SneakyThrows
    public final List<T> readList(InputStream stream) {
        if (stream == null) {
            return null;
        }

        DataInputStream dataStream = new DataInputStream(stream) {
            public void close() {
            }
        };
        int size = dataStream.readInt();
        if (size < 0) {
            // A negative count means corrupt input and is rejected before any element is read.
            throw new IOException("Invalid record count: " + size);
        }
        List<T> items = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            T item = this.serializer.read(stream);
            if (item == null) {
                throw new IOException("Missing record.");
            }
            items.add(item);
        }
        return items;
    }
}
