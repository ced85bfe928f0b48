package agent.core.events;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes one value to a stream and reads it back.
 */
public interface ObjectSerializer<T> {
    void write(OutputStream out, T value) throws IOException;

    T read(InputStream in) throws IOException;
}
