/*
 * Frames a value with a signature string and a version number, and delegates the body to the
 * serializer the factory returns for that version. On read, the signature must match exactly, and
 * the version found in the stream picks the body decoder. This lets data written under an older
 * version still be decoded.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public final class VersionedSerializer<T> implements ObjectSerializer<T> {

    public final int version;
    public final String signature;
    public final SerializerFactory<T> factory;

    public VersionedSerializer(String signature, int version, SerializerFactory<T> factory) {
        this.signature = signature;
        this.version = version;
        this.factory = factory;
    }

    @Override
    @SneakyThrows
    public final void write(final OutputStream stream, final T value) {
        if ((stream == null) || (this.factory == null)) {
            return;
        }
        // Overriding close keeps the caller's stream open if the data stream is ever closed.
        final DataOutputStream dataStream = new DataOutputStream(stream) {

            public void close() {
            }
        };
        dataStream.writeUTF(this.signature);
        dataStream.writeInt(this.version);
        int version = this.version;
        // The same stream is passed down, so the body follows the version header directly.
        this.factory.forVersion(version).write(dataStream, value);
        dataStream.flush();
    }

    @Override
    @SneakyThrows
    public final T read(final InputStream stream) {
        if ((stream == null) || (this.factory == null)) {
            return null;
        }
        final DataInputStream dataStream = new DataInputStream(stream) {

            public void close() {
            }
        };
        final String signature = dataStream.readUTF();
        // A mismatched signature stops reading before any version or body bytes are used.
        if (!this.signature.equals(signature)) {
            throw new IOException("Signature: " + signature + " is invalid");
        }
        final int version = dataStream.readInt();
        // The stored version, not this.version, selects the decoder; the factory must handle every
        // version it may meet.
        return this.factory.forVersion(version).read(dataStream);
    }
}
