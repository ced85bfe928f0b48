/*
 * Holds an initialization vector, a payload, an encrypted flag and an algorithm ordinal, and
 * converts them to and from a byte stream. EncryptedBlobSerializer writes the fields in a fixed
 * order through a BlobOutputStream and reads them back in the same order through a
 * BlobInputStream, so both methods must change together.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EncryptedBlob {
    public byte[] iv;
    public byte[] data;
    public boolean encrypted;
    public int keyType;

    /**
     * Used by the serializer's read to create an empty blob before its fields are filled from the
     * stream; the byte argument is ignored.
     */
    public EncryptedBlob(byte unused) {
    }

    public EncryptedBlob() {
    }

    public EncryptedBlob(byte[] data, byte[] iv, boolean encrypted, int keyType) {
        this.iv = iv;
        this.data = data;
        this.encrypted = encrypted;
        this.keyType = keyType;
    }

    public static final class EncryptedBlobSerializer implements ObjectSerializer {
        @Override
        public final void write(OutputStream out, Object value) {
            try {
                EncryptedBlob blob = (EncryptedBlob) value;
                if (out != null && blob != null) {
                    DataOutputStream dataStream = new BlobOutputStream(this, out);
                    dataStream.writeBoolean(blob.encrypted);
                    // A null array is written as length 0, and read turns length 0 back into null,
                    // so an empty array also comes back as null.
                    if (blob.iv == null) {
                        dataStream.writeInt(0);
                    } else {
                        dataStream.writeInt(blob.iv.length);
                        dataStream.write(blob.iv);
                    }

                    if (blob.data == null) {
                        dataStream.writeInt(0);
                    } else {
                        dataStream.writeInt(blob.data.length);
                        dataStream.write(blob.data);
                    }

                    dataStream.writeInt(blob.keyType);
                    // Flushing pushes the bytes on to the caller's stream; the wrapper's close is
                    // a no-op and is never called here.
                    dataStream.flush();
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final Object read(InputStream in) {
            try {
                if (in == null) {
                    return null;
                } else {
                    DataInputStream dataStream = new BlobInputStream(this, in);
                    EncryptedBlob blob = new EncryptedBlob((byte) 0);
                    blob.encrypted = dataStream.readBoolean();
                    int length = dataStream.readInt();
                    // Any length of zero or below leaves the field null instead of allocating an
                    // array.
                    if (length > 0) {
                        blob.iv = new byte[length];
                        dataStream.readFully(blob.iv, 0, length);
                    } else {
                        blob.iv = null;
                    }

                    length = dataStream.readInt();
                    if (length > 0) {
                        blob.data = new byte[length];
                        dataStream.readFully(blob.data, 0, length);
                    } else {
                        blob.data = null;
                    }

                    blob.keyType = dataStream.readInt();
                    return blob;
                }
            } catch (IOException e) {
                // Checked IOExceptions leave through sneakyThrow, so callers of the
                // ObjectSerializer interface receive them without a throws clause.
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
