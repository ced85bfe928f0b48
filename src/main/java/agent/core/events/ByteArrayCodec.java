/*
 * Serializer for raw byte arrays. Write copies the array to the stream, and read drains a stream
 * into a new array; null streams or arrays give a no-op or a null result.
 */
package agent.core.events;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArrayCodec implements ObjectSerializer {
    @Override
    public final void write(final OutputStream outputStream, final Object value) {
        byte[] bytes = (byte[]) value;

        try {
            if (outputStream == null || bytes == null) {
                return ;
            }
            outputStream.write(bytes, 0, bytes.length);
        } catch (Throwable thrown) {
            // Failures propagate unchanged, including checked IOExceptions, even though neither
            // method declares them.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object read(InputStream src) {
        if (src == null)
            return null;

        ByteArrayOutputStream dest = new ByteArrayOutputStream();

        try {
            CommonUtils.copyStream(src, dest);
            return dest.toByteArray();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
