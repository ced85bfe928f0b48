/*
 * Wraps another serializer so its output is gzip-compressed on write and decompressed on read.
 * Each call wraps the caller's stream in a fresh gzip stream and closes it afterwards, which also
 * closes the caller's stream.
 */
package agent.core.events;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

public final class GzipSerializer implements ObjectSerializer {

    public final ObjectSerializer delegate;

    public GzipSerializer(ObjectSerializer delegate) {
        this.delegate = delegate;
    }

    @Override
    @SneakyThrows
    public final void write(OutputStream stream, Object value) {
        if (stream == null) {
            return;
        }
        GZIPOutputStream gzipStream = null;
        try {
            gzipStream = new GZIPOutputStream(stream);
            ObjectSerializer serializer = this.delegate;
            // A null delegate or value still yields an empty but valid gzip stream, because
            // closing below writes the header and trailer.
            if ((serializer != null) && (value != null)) {
                serializer.write(gzipStream, value);
            }
        } finally {
            CommonUtils.closeQuietly(gzipStream);
        }
    }


    @Override
    @SneakyThrows
    public final Object read(InputStream stream) {
        if (stream == null) {
            return null;
        }
        GZIPInputStream gzipStream = null;
        try {
            gzipStream = new GZIPInputStream(stream);
            ObjectSerializer serializer = this.delegate;
            // Returns null when there is no delegate, but the gzip header has already been read
            // from the stream by then.
            return (serializer == null) ? null : serializer.read(gzipStream);
        } finally {
            CommonUtils.closeQuietly(gzipStream);
        }
    }
}
