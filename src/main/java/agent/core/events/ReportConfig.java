/*
 * Plain mutable holder of everything ReportPacket(ReportConfig) serializes into one report. The
 * three time fields, memoryLevel, networkType, orientation and processId default to -1, and
 * networkStatus defaults to the UNAVAILABLE code.
 */
package agent.core.events;

import android.location.Location;

import java.util.List;
import java.util.Map;

public final class ReportConfig {

    public String appId;

    public Long reportTime;

    public Map<String, String> properties;

    public Map<String, String> customProperties;

    public String packageName;

    public String processName;

    public String versionName;

    public Location location;

    public List<Session2> sessions;

    public boolean crashed;

    public Map<String, Size> metrics;

    public List<String> logs;

    public String traceSpec;

    public List<ErrorRecord> errors;

    public long startTime = -1;

    public long endTime = -1;

    public long pauseTime = -1;

    public String sessionId;

    /**
     * memoryLevel, batteryState and networkStatus are written with writeByte, so only their low 8
     * bits survive; the default -1 goes out as 0xFF.
     */
    public int memoryLevel = -1;

    public int batteryState = 0;

    public String userId;

    public byte networkType = -1;

    public int orientation = -1;

    public byte platform;

    public boolean foreground;

    public int networkStatus = NetworkInfo.Status.UNAVAILABLE.code;

    public int processId = -1;
}
