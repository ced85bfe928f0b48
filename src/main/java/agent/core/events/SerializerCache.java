package agent.core.events;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The serializer a CachedValueStore uses for its file; hands each call to the wrapped one.
 */
public final class SerializerCache<T> implements ObjectSerializer<T> {
    public final ObjectSerializer<T> delegate;

    public SerializerCache(ObjectSerializer<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(OutputStream out, T value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public T read(InputStream in) throws IOException {
        return delegate.read(in);
    }
}
