/*
 * Public strings describing the app and device, with no logic of their own.
 */
package agent.core.events;

public final class AppInfo {
   public String apiKey;
   public String version;
   public String platform;
   public String osVersion;
   public String deviceModel;
   public String locale;

}
