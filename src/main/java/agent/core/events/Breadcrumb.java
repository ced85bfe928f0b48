/*
 * Holds one named event with its parameters and time, and packs it into bytes: the name, the time,
 * the parameter count, then each key and value, with every string cut to 255 characters.
 */
package agent.core.events;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One event logged before an error; ErrorRecord writes the recent ones with the error.
 */
public final class Breadcrumb {
    public final String name;
    public final Map<String, String> params = new HashMap<>();
    public final long timestamp;

    public Breadcrumb(String name, Map<String, String> params, long timestamp) {
        this.name = name;
        // A null map leaves the breadcrumb with no parameters; the entries are copied, so later
        // changes to the caller's map are not seen.
        if (params != null) {
            this.params.putAll(params);
        }
        this.timestamp = timestamp;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(CommonUtils.truncate(name));
            out.writeLong(timestamp);
            out.writeShort(params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.writeUTF(CommonUtils.truncate(entry.getKey()));
                // String.valueOf turns a null value into the text "null" before it is written.
                out.writeUTF(CommonUtils.truncate(String.valueOf(entry.getValue())));
            }
            out.flush();
        } catch (IOException e) {
            // An IOException gives an empty array instead of a partial record.
            return new byte[0];
        }
        return bytes.toByteArray();
    }
}
