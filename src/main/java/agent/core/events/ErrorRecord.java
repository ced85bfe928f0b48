/*
 * Holds one captured error event and turns it into a binary record with DataOutputStream, which
 * ReportPacket appends to a report after its size check. The constructor and setAttachments
 * replace the default empty collections only when given non-null arguments, and they keep the
 * supplied map and list objects themselves rather than copies. toBytes writes in a fixed order
 * that a reader must follow: a header, custom data, tags, a stack section chosen by throwable and
 * eventType, optional extra info, then attachments.
 */
package agent.core.events;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ErrorRecord {

    public int type;

    public long timestamp;

    public String sessionId;

    public String eventType;

    public String eventName;

    public Throwable throwable;

    public String extraInfo;

    public Map<String, String> customData = new HashMap<>();

    public Map<String, String> tags = new HashMap<>();

    public String nativeStack;

    public List<Breadcrumb> attachments = new ArrayList<>();

    public ErrorRecord(int type, long timestamp, String eventType,
                       String eventName, String sessionId, Throwable throwable,
                       Map<String, String> customData, Map<String, String> tags) {
        this.type = type;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.eventName = eventName;
        this.sessionId = sessionId;
        this.throwable = throwable;
        // A null map leaves the field's empty HashMap in place, so toBytes can call size() on it
        // without a null check.
        if (customData != null) {
            this.customData = customData;
        }
        if (tags != null) {
            this.tags = tags;
        }
    }

    public void setAttachments(List<Breadcrumb> list) {
        if (list != null) {
            this.attachments = list;
        }
    }

    /**
     * Strings go through writeUTF, so a null eventType, eventName or sessionId throws
     * NullPointerException out of this method. A string over 65535 encoded bytes raises an
     * IOException instead, which is caught and yields the empty array.
     */
    public byte[] toBytes() {
        byte[] data = new byte[0];
        DataOutputStream out = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            out = new DataOutputStream(baos);
            out.writeShort(type);
            out.writeLong(timestamp);
            out.writeUTF(eventType);
            out.writeUTF(eventName);

            out.writeUTF(sessionId);

            //custom data
            out.writeShort(customData.size());
            for (Map.Entry<String, String> entry : customData.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }

            //tags
            out.writeShort(tags.size());
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }

            // The stack section is two marker bytes, then an int length and the bytes when there
            // is a stack. With a throwable, the first byte is 3 for eventType "uncaught" and 2
            // otherwise, and the second byte is 2. A native event without a throwable writes 3,
            // then either 3 plus the native stack or 0. All other records write 1 and 0.
            if (throwable != null) {
                if ("uncaught".equals(eventType)) {
                    out.writeByte(3);
                } else {
                    out.writeByte(2);
                }

                out.writeByte(2);
                // Only the stack frames go in, not the exception's class or message. With a "\n"
                // separator, frames f1 and f2 plus one cause frame c1 produce "f1\nf2\n\nCaused
                // by: c1\n". Only the direct cause is followed, not deeper causes.
                StringBuilder sb = new StringBuilder("");
                String lineSeparator = System.getProperty("line.separator");
                StackTraceElement[] elements = throwable.getStackTrace();
                for (StackTraceElement element : elements) {
                    sb.append(element);
                    sb.append(lineSeparator);
                }
                if (throwable.getCause() != null) {
                    sb.append(lineSeparator);
                    sb.append("Caused by: ");

                    elements = throwable.getCause().getStackTrace();
                    for (StackTraceElement element : elements) {
                        sb.append(element);
                        sb.append(lineSeparator);
                    }
                }
                // getBytes uses the platform default charset, and the int prefix is the byte
                // count, not the character count.
                byte[] sbBytes = sb.toString().getBytes();
                out.writeInt(sbBytes.length);
                out.write(sbBytes);
            } else if ("native".equals(eventType)) {

                out.writeByte(3);
                if (!TextUtils.isEmpty(nativeStack)) {
                    out.writeByte(3);
                    byte[] nativeBytes = nativeStack.getBytes();
                    out.writeInt(nativeBytes.length);
                    out.write(nativeBytes);
                } else {
                    out.writeByte(0);
                }


            } else {
                out.writeByte(1);
                out.writeByte(0);
            }

            // Extra info is a flag byte: 1 followed by the length and the bytes, or 0 when it is
            // null or empty.
            if (!TextUtils.isEmpty(extraInfo)) {
                out.writeByte(1);
                byte[] extraBytes = extraInfo.getBytes();
                out.writeInt(extraBytes.length);
                out.write(extraBytes);
            } else {
                out.writeByte(0);
            }
            BreadcrumbFile.getVersion();
            // A constant short 1 comes before the attachment count. The Breadcrumb records that
            // follow are concatenated with no length for each item, so a reader must parse each
            // one in turn.
            out.writeShort(1);
            if (attachments != null) {
                out.writeShort(attachments.size());
                for (Breadcrumb obj : attachments) {
                    out.write(obj.toBytes());
                }
            } else {
                out.writeShort(0);
            }

            out.flush();
            // The buffer is copied out only after flush. On any IOException, data keeps its
            // initial zero-length array.
            data = baos.toByteArray();
        } catch (IOException e) {
            // an empty array is returned on failure
        } finally {
            CommonUtils.closeQuietly(out);
        }
        return data;
    }
}
