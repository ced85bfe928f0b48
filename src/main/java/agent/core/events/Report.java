/*
 * Plain report data: session, app and OS fields, plus an Envelope, a Location2, ErrorInfo entries
 * and StringHolder extras.
 */
package agent.core.events;

import java.util.List;

public final class Report {
   public int versionCode;
   public StringHolder extras;
   public String osVersion;
   public List<ErrorInfo> errors;
   public String sessionId;
   public String appVersion;
   public Envelope envelope;
   public boolean enabled;
   public String platform;
   public Location2 location;
   public int flags;

}
