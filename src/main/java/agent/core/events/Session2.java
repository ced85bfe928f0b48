/*
 * Describes one session with a type, a name, string extras and start and end times, and serializes
 * it for ReportPacket. getExtras, setExtras and toBytes synchronize on the instance, so extras is
 * never changed while it is being copied or written; the other public fields are not guarded. The
 * record is a short type, a UTF name, a short count of truncated key/value pairs, then the start
 * and end times as longs. foreground and background are not written.
 */
package agent.core.events;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class Session2 {
    public boolean background;

    public long startTime;

    public boolean foreground;

    /**
     * The caller's map is copied into extras; the extras initializer runs before this body even
     * though it is declared below. background is set once, as the inverse of foreground, and does
     * not follow later changes. endTime stays 0 until it is set.
     */
    public Session2(int type, String name, Map<String, String> extras, long startTime, boolean foreground) {
        this.type = type;
        this.name = name;
        if (extras != null) {
            this.extras.putAll(extras);
        }
        this.startTime = startTime;
        this.foreground = foreground;
        background = !foreground;
    }

    public final Map<String, String> extras = new HashMap<>();

    public synchronized Map<String, String> getExtras() {
        return new HashMap<>(extras);
    }

    public synchronized void setExtras(Map<String, String> extras) {
        this.extras.clear();
        this.extras.putAll(extras);
    }

    public String name;
    public long endTime;

    public int type;

    @SuppressWarnings("ConstantConditions")
    public synchronized byte[] toBytes() {
        // If an IOException occurs, for example from a name over 65535 encoded bytes, this
        // zero-length array is returned.
        byte[] data = new byte[0];
        DataOutputStream out = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            out = new DataOutputStream(byteArrayOutputStream);
            out.writeShort(type);
            out.writeUTF(name);

            out.writeShort(extras.size());
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                out.writeUTF(CommonUtils.truncate(entry.getKey()));
                out.writeUTF(CommonUtils.truncate(entry.getValue()));
            }

            out.writeLong(startTime);
            out.writeLong(endTime);

            out.flush();
            data = byteArrayOutputStream.toByteArray();
        } catch (IOException ignore) {
            // an empty array is returned on failure
        } finally {
            CommonUtils.closeQuietly(out);
        }
        return data;
    }
}
