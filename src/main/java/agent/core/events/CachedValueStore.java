package agent.core.events;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// File-backed store for a single value serialized with a codec.
public class CachedValueStore<T> {

    public final File file;
    public final ObjectSerializer<T> serializer;

    public CachedValueStore(File f, String codecClassName, int version, SerializerFactory<T> factory) {
        file = f;
        final ObjectSerializer<T> codec = new VersionedSerializer<>(codecClassName, version, factory);
        serializer = new SerializerCache<>(codec);

    }

    /**
     * Returns null when no file is set, the file is absent, or the read fails.
     */
    public final T read() {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }

        // Any exception during read, including corrupt content, gives null and deletes the file,
        // so the next read starts empty.
        boolean failed = false;
        T result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            result = serializer.read(inputStream);
        } catch (Exception e) {
            failed = true;
        } finally {
            CommonUtils.closeQuietly(inputStream);
        }

        if (failed) {
            // unexpected read failure, throw away the existing data
            file.delete();
        }

        return result;
    }

    // Writes the value; a null value or a failed write deletes the file.
    public final void write(T value) {
        // Starts as true so that a null value also deletes the file.
        boolean failed = true;
        if (value != null) {
            FileOutputStream outputStream = null;
            try {
                // Failing to create the parent directories counts as a failed write.
                if (!FileHelper.ensureParentDirs(file)) {
                    throw new IOException("Cannot create parent directory!");
                }
                outputStream = new FileOutputStream(file);
                serializer.write(outputStream, value);
                failed = false;
            } catch (Exception e) {
                failed = true;
            } finally {
                CommonUtils.closeQuietly(outputStream);
            }
        }

        if (failed) {
            // the data on disk may be corrupted,
            // throw it away to avoid serialization issues at read time
            file.delete();
        }
    }

    /**
     * Returns false when no file is set or the delete fails.
     */
    public final boolean delete() {
        if (file == null) {
            return false;
        }
        return file.delete();
    }
}
