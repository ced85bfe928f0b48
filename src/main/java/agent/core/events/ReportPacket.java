/*
 * Builds a report's binary body from a ReportConfig in one pass of DataOutputStream writes and
 * keeps it in data. ReportPacketSerializer frames such packets on streams as a 32-bit length
 * followed by the bytes. The ReportConfig constructor writes the header, device and network state,
 * metrics, Session2 and ErrorRecord records, logs and trace pairs in a fixed order that a reader
 * must mirror exactly. The other constructors only set data or leave it null, and the serializer's
 * read rebuilds a packet that holds just the framed bytes.
 */
package agent.core.events;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ToArrayCallWithZeroLengthArrayArgument")
public class ReportPacket {

    /**
     * Serialized report payload.
     */
    public byte[] data;

    /**
     * The serializer's read uses this to create an empty packet before filling data; the byte
     * argument is not kept.
     */
    public ReportPacket(byte b) {
    }

    /**
     * Every string passed to writeUTF must be non-null, or writeUTF throws NullPointerException.
     * That covers appId, packageName, versionName, processName and all map keys and values. Null
     * properties, customProperties, metrics, sessions and errors are written as a zero count
     * instead.
     */
    @SuppressLint("NewApi")
    public ReportPacket(ReportConfig config) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeShort(14);
            dataOutputStream.writeUTF(config.appId);
            dataOutputStream.writeUTF("");
            dataOutputStream.writeUTF("11070100");
            dataOutputStream.writeLong(config.startTime);
            dataOutputStream.writeLong(config.endTime);
            dataOutputStream.writeLong(config.pauseTime);
            dataOutputStream.writeBoolean(true);
            dataOutputStream.writeByte(config.platform);
            dataOutputStream.writeBoolean(config.foreground);

            //user id
            if (!TextUtils.isEmpty(config.userId)) {
                // Optional strings are a boolean flag, followed by the value only when present;
                // null and "" both give just false.
                dataOutputStream.writeBoolean(true);
                dataOutputStream.writeUTF(config.userId);
            } else {
                dataOutputStream.writeBoolean(false);
            }
            //session id
            if (!TextUtils.isEmpty(config.sessionId)) {
                dataOutputStream.writeBoolean(true);
                dataOutputStream.writeUTF(config.sessionId);
            } else {
                dataOutputStream.writeBoolean(false);
            }

            //properties
            if (config.properties == null) {
                dataOutputStream.writeShort(0);
            } else {
                dataOutputStream.writeShort(config.properties.size());
                for (Map.Entry<String, String> entry : config.properties.entrySet()) {
                    dataOutputStream.writeUTF(entry.getKey());
                    dataOutputStream.writeUTF(entry.getValue());
                }
            }
            //customProperties
            if (config.customProperties == null) {
                dataOutputStream.writeShort(0);
            } else {
                dataOutputStream.writeShort(config.customProperties.size());
                for (Map.Entry<String, String> entry : config.customProperties.entrySet()) {
                    dataOutputStream.writeUTF(entry.getKey());
                    dataOutputStream.writeUTF(entry.getValue());
                    // Each custom property is followed by an extra zero byte, which plain
                    // properties do not have, so the two maps are read differently.
                    dataOutputStream.writeByte(0);
                }
            }

            dataOutputStream.writeUTF(config.packageName);
            dataOutputStream.writeUTF(config.versionName);

            dataOutputStream.writeByte(config.memoryLevel);
            dataOutputStream.writeByte(config.batteryState);
            dataOutputStream.writeUTF(config.processName);

            //Location
            if (config.location != null) {
                DeviceInfoCollector.collectLocation();
                // With no location, nothing is written for this block.
                dataOutputStream.writeBoolean(true);
                Location location = config.location;
                dataOutputStream.writeDouble(CommonUtils.roundTo(location.getLatitude(), -1));
                dataOutputStream.writeDouble(CommonUtils.roundTo(location.getLongitude(), -1));
                dataOutputStream.writeFloat(location.getAccuracy());
                dataOutputStream.writeLong(location.getTime());
                dataOutputStream.writeDouble(location.getAltitude());
                // getVerticalAccuracyMeters exists only from API 26 (O), so older devices write 0
                // to keep the layout the same size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dataOutputStream.writeFloat(location.getVerticalAccuracyMeters());
                } else {
                    dataOutputStream.writeFloat(0);
                }
                dataOutputStream.writeFloat(location.getBearing());
                dataOutputStream.writeFloat(location.getSpeed());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Bearing and speed accuracy are written as a pair only when both are present.
                    // Otherwise just a false flag appears, and below API 26 always a false flag.
                    boolean bgSpeedPresent = location.hasBearingAccuracy() && location.hasSpeedAccuracy();
                    dataOutputStream.writeBoolean(bgSpeedPresent);
                    if (bgSpeedPresent) {
                        dataOutputStream.writeFloat(location.getBearingAccuracyDegrees());
                        dataOutputStream.writeFloat(location.getSpeedAccuracyMetersPerSecond());
                    }
                } else {
                    dataOutputStream.writeBoolean(false);
                }
            }

            dataOutputStream.writeBoolean(false);
            dataOutputStream.writeInt(config.orientation);
            dataOutputStream.writeByte(config.networkStatus);
            dataOutputStream.writeByte(-1);
            dataOutputStream.writeByte(-1);
            dataOutputStream.writeByte(config.networkType);

            if (config.reportTime == null) {
                // reportTime is a boxed Long, so null means absent and writes a false flag;
                // otherwise a true flag is followed by the long.
                dataOutputStream.writeBoolean(false);
            } else {
                dataOutputStream.writeBoolean(true);
                dataOutputStream.writeLong(config.reportTime);
            }

            //metrics
            if (config.metrics == null) {
                dataOutputStream.writeShort(0);
            } else {
                dataOutputStream.writeShort(config.metrics.size());
                // Each metric is a UTF key and the int in its Size value; a null Size throws
                // NullPointerException.
                for (Map.Entry<String, Size> entry : config.metrics.entrySet()) {
                    dataOutputStream.writeUTF(entry.getKey());
                    dataOutputStream.writeInt(entry.getValue().value);
                }
            }

            //session
            if (config.sessions == null) {
                dataOutputStream.writeShort(0);
            } else {
                dataOutputStream.writeShort(config.sessions.size());
                // Session2.toBytes has no length prefix, so the session records are simply
                // concatenated after the count.
                for (Session2 session : config.sessions) {
                    dataOutputStream.write(session.toBytes());
                }
            }

            //crash
            dataOutputStream.writeBoolean(config.crashed);

            //errors
            //record error count
            int writeTotal = 0;
            // Counts how many leading errors fit. Native errors are counted without measuring.
            // Each other error adds its serialized size to errTotal until the total passes 160000
            // bytes, and everything from that error on is dropped. For sizes 100000, then a native
            // error, then 70000, errTotal reaches 170000 on the third, so writeTotal is 2 and only
            // the first two are written. Because counting stops at the first overflow, the counted
            // errors always form a prefix of the list.
            List<ErrorRecord> errors = config.errors;
            if (errors != null) {
                int errTotal = 0;
                for (ErrorRecord err : errors) {
                    //native errors don't count toward the size limit
                    if ("native".equals(err.eventType)) {
                        writeTotal++;
                        continue;
                    }
                    // Here an error is serialized only to measure it; each kept error is
                    // serialized again below.
                    byte[] bytes = err.toBytes();
                    errTotal += bytes.length;
                    if (errTotal > 160000) {
                        //size limit reached, drop the rest
                        break;
                    } else {
                        writeTotal++;
                    }
                }
            }

            // processId sits in the stream between the error scan and the error count.
            dataOutputStream.writeInt(config.processId);
            dataOutputStream.writeShort(writeTotal);

            if (errors != null) {
                //serialize errors
                for (int i = 0; i < writeTotal; i++) {
                    // Indices 0 to writeTotal-1 are exactly the errors counted above, since the
                    // count moved through the list in order and stopped at the first overflow.
                    dataOutputStream.write(errors.get(i).toBytes());
                }
            }

            dataOutputStream.writeInt(0);

            dataOutputStream.writeShort(0);
            dataOutputStream.writeShort(0);
            dataOutputStream.writeShort(0);

            List<String> logs = config.logs;
            // logs.size() is read without a null check, so logs must not be null. Each log is a
            // marker byte 2, an int length and its UTF-8 bytes. If the charset lookup failed, the
            // entry would be written with length 0.
            dataOutputStream.writeShort(logs.size());
            for (String log : logs) {
                byte[] bytes = new byte[0];
                try {
                    bytes = log.getBytes("UTF8");
                } catch (UnsupportedEncodingException ignore) {
                }
                dataOutputStream.writeByte(2);
                dataOutputStream.writeInt(bytes.length);
                dataOutputStream.write(bytes);
            }

            //comma separated: a count followed by (long, int) pairs
            String traceSpec = config.traceSpec;
            String[] split;
            // traceSpec must split into an odd number of fields. The first field is a short count,
            // then come (long, int) pairs, each preceded by a short 1. For "2,100,5,200,7" this
            // writes 2, then 1,100,5 and 1,200,7. An even field count, null or empty writes a
            // single 0. A non-numeric field throws NumberFormatException, which the IOException
            // handler does not catch.
            if (!TextUtils.isEmpty(traceSpec) && (split = traceSpec.split(",")).length % 2 == 1) {
                dataOutputStream.writeShort(Short.parseShort(split[0]));
                for (int i = 1, length = split.length - 1; i < length; i++) {
                    dataOutputStream.writeShort(1);
                    dataOutputStream.writeLong(Long.parseLong(split[i]));
                    i++;
                    dataOutputStream.writeInt(Integer.parseInt(split[i]));
                }
            } else {
                dataOutputStream.writeShort(0);
            }

            byte[] bytes = byteArrayOutputStream.toByteArray();
            data = bytes;
        } catch (IOException e) {
            // Log.getStackTraceString only builds a string and the result is discarded. The
            // exception is rethrown, so data stays null and the caller gets no half-built packet.
            Log.getStackTraceString(e);
            throw e;
        } finally {
            // Closing happens after data has been copied; closing a ByteArrayOutputStream has no
            // effect on its contents.
            CommonUtils.closeQuietly(dataOutputStream);
        }
    }

    public ReportPacket() {
    }

    /**
     * Keeps the given array itself rather than a copy.
     */
    public ReportPacket(byte[] data) {
        this.data = data;
    }

    /**
     * The frame is a 32-bit length and then the bytes.
     */
    public static final class ReportPacketSerializer implements ObjectSerializer {
        /**
         * A null stream or packet writes nothing, and a non-ReportPacket entry throws
         * ClassCastException. Null or empty data is framed as length 0 with no bytes, so on read
         * it comes back as a packet with null data. An IOException leaves as an unchecked throw
         * through sneakyThrow.
         */
        @Override
        public final void write(OutputStream os, Object entry) {
            try {
                ReportPacket request = (ReportPacket) entry;
                if (os == null || request == null) {
                    return;
                }
                // The non-closing wrapper is never closed. flush pushes the frame to os while
                // leaving os open.
                DataOutputStream dos = new NonClosingDataOutput(this, os);
                byte[] data = request.data;
                dos.writeInt(data == null ? 0 : data.length);
                if (data != null && data.length > 0) {
                    dos.write(request.data);
                }
                dos.flush();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final Object read(InputStream is) {
            try {
                if (is == null) {
                    return null;
                }
                DataInputStream dis = new NonClosingDataInput(this, is);
                ReportPacket entry = new ReportPacket((byte) 0);

                // read data
                int dataSize = dis.readInt();
                if (dataSize > 0) {
                    byte[] data = new byte[dataSize];
                    dis.readFully(data);
                    entry.data = data;
                }
                return entry;
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
