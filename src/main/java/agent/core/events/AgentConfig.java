/*
 * Holds the agent's default settings as named entries in an ObservableStore, shared through one
 * lazily created instance. The constructor writes each default under its string key, so a new
 * store answers those lookups at once. Several defaults are null: version name, report URL,
 * explicit location, age and the proton config URL. The static constants hold the same defaults as
 * typed values for code that reads them directly.
 */
package agent.core.events;

import android.location.Location;

public final class AgentConfig extends ObservableStore {
    /**
     * The agent build number and the major, minor and patch release numbers are written into the
     * store under the AgentVersion and Release*Version keys.
     */
    public static final Integer agentVersion = Integer.valueOf(295);
    public static final Integer releaseMajorVersion = Integer.valueOf(11);
    public static final Integer releaseMinorVersion = Integer.valueOf(7);
    public static final Integer releasePatchVersion = Integer.valueOf(1);
    public static final String versionName = null;
    public static final Boolean captureUncaughtExceptions = Boolean.valueOf(true);
    public static final Boolean useHttps = Boolean.valueOf(true);
    public static final String reportUrl = null;
    public static final Boolean reportLocation = Boolean.valueOf(true);
    public static final Location explicitLocation = null;
    public static final Long continueSessionMillis = Long.valueOf(10000);
    public static final Boolean logEvents = Boolean.valueOf(true);
    public static final Long age = null;
    public static final Byte gender = Byte.valueOf((byte)-1);
    public static final Boolean protonEnabled = Boolean.valueOf(false);
    public static final String protonConfigUrl = null;
    public static final Boolean analyticsEnabled = Boolean.valueOf(true);
    public static final Boolean includeBackgroundSessionsInMetrics = Boolean.valueOf(true);
    /**
     * Public and not final; getInstance fills it on first use.
     */
    public static AgentConfig instance;

    /**
     * Gets the instance.
     *
     * @return The instance.
     */
    public static synchronized AgentConfig getInstance() {
        // Created lazily under the class lock, so threads making the first call at the same moment
        // all get one shared instance.
        if (instance == null) {
            instance = new AgentConfig();
        }
        return instance;
    }

    public AgentConfig() {
        put("AgentVersion", agentVersion);
        put("ReleaseMajorVersion", releaseMajorVersion);
        put("ReleaseMinorVersion", releaseMinorVersion);
        put("ReleasePatchVersion", releasePatchVersion);
        put("ReleaseBetaVersion", "");
        put("VersionName", versionName);
        put("CaptureUncaughtExceptions", captureUncaughtExceptions);
        put("UseHttps", useHttps);
        put("ReportUrl", reportUrl);
        put("ReportLocation", reportLocation);
        put("ExplicitLocation", explicitLocation);
        put("ContinueSessionMillis", continueSessionMillis);
        put("LogEvents", logEvents);
        put("Age", age);
        put("Gender", gender);
        put("UserId", "");
        put("ProtonEnabled", protonEnabled);
        put("ProtonConfigUrl", protonConfigUrl);
        put("analyticsEnabled", analyticsEnabled);
        put("IncludeBackgroundSessionsInMetrics", includeBackgroundSessionsInMetrics);
        // This key has no matching static constant; its default is written here directly as false.
        put("notificationsEnabled", Boolean.FALSE);
    }
}
