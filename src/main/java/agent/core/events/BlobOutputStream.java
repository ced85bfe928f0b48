/*
 * Wraps an output stream for EncryptedBlob writing; close does nothing, so the caller's stream
 * stays open.
 */
package agent.core.events;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class BlobOutputStream extends DataOutputStream {
    public BlobOutputStream(EncryptedBlob.EncryptedBlobSerializer serializer, OutputStream out) {
        super(out);
    }

    @Override
    public final void close() {
    }
}
