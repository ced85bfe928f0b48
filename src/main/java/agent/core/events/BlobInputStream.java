/*
 * Wraps an input stream for EncryptedBlob reading; close does nothing, so the caller's stream
 * stays open.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.InputStream;

public final class BlobInputStream extends DataInputStream {
    public BlobInputStream(EncryptedBlob.EncryptedBlobSerializer serializer, InputStream in) {
        super(in);
    }

    @Override
    public final void close() {
    }
}
