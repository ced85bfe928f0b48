/*
 * Lists the identifier kinds, each with a numeric code and a flag for whether the identifier is
 * persistent.
 */
package agent.core.events;

public enum IdType {
    DeviceId(0, true),
    AndroidAdvertisingId(13, true),
    AndroidInstallationId(14, false);
    
    public final int code;
    public final boolean persistent;

    private IdType(int cd, boolean persist) {
        this.code = cd;
        this.persistent = persist;
    }
}
