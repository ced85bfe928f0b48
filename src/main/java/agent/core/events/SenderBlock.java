/*
 * Wraps a byte payload with a random UUID and persists blocks in a file-backed CachedValueStore.
 * openBlockStorage names the file from a fixed prefix plus the given name, and passes a factory
 * that builds a SenderBlockSerializer for the requested format version. The serializer writes a
 * length prefix (a short in version 1, an int otherwise), then the payload bytes, then a trailing
 * zero short, and read mirrors this layout. The uuid is not written, so blocks read back carry a
 * null uuid.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class SenderBlock {
    public String uuid;
    public byte[] payload;

    /**
     * Both fields keep their default null values, and the marker byte is not stored.
     */
    public SenderBlock(byte marker) {
    }

    public SenderBlock() {
        this.uuid = null;
        this.payload = null;
    }

    public SenderBlock(byte[] payload) {
        this();
        this.uuid = UUID.randomUUID().toString();
        this.payload = payload;
    }

    /**
     * Prepends the fixed prefix that openBlockStorage also passes to the store.
     */
    public static String buildFileName(String name) {
        return ".yflurrydatasenderblock." + name;
    }

    public static CachedValueStore<SenderBlock> openBlockStorage(String name) {
        File file = AgentCore.instance.appContext.getFileStreamPath(SenderBlock.buildFileName(name));
        // The store calls the factory with a format version to get the serializer that matches
        // that version.
        return new CachedValueStore<SenderBlock>(file, ".yflurrydatasenderblock.", 2, new SerializerFactory<SenderBlock>() {
            @Override
            public ObjectSerializer<SenderBlock> forVersion(int version) {
                return new SenderBlockSerializer(version);
            }
        });
    }

    public static final class SenderBlockSerializer implements ObjectSerializer {
        // Format version; 1 stores the payload length as a short, otherwise as an int.
        public int shortLength;

        public SenderBlockSerializer(int version) {
            super();
            shortLength = 1;
            // Keeps the version the store asked for; write and read compare it to 1 to choose the
            // width of the length prefix.
            shortLength = version;
        }

        @Override
        public final void write(OutputStream out, Object value) {
            try {
                SenderBlock block = (SenderBlock) value;

                if(out == null) {
                    return;
                }

                if(block == null) {
                    return;
                }

                DataOutputStream data = new SenderBlockOutputStream(this, out);
                int length = block.payload.length;
                if(this.shortLength == 1) {
                    data.writeShort(length);
                }
                else {
                    data.writeInt(length);
                }

                data.write(block.payload);
                // Trailer after the payload; read consumes it with readUnsignedShort and discards
                // it.
                data.writeShort(0);
                data.flush();
            }
            catch(IOException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final Object read(InputStream in) {
            try {
                int length;

                if(in == null) {
                    return null;
                }

                DataInputStream data = new SenderBlockInputStream(this, in);
                SenderBlock block = new SenderBlock();
                if(this.shortLength == 1) {
                    length = data.readShort();
                }
                else {
                    length = data.readInt();
                }

                // A zero length yields null rather than an empty block, so an empty payload reads
                // back as null.
                if(length == 0) {
                    return null;
                }

                block.payload = new byte[length];
                // Blocks until the whole payload is read, and throws EOFException if the stream
                // ends first.
                data.readFully(block.payload);
                data.readUnsignedShort();
                return block;
            }
            catch(IOException e) {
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
