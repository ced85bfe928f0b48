/*
 * Looks up the calling app's own PackageInfo through the package manager, with flags 0. A null
 * context gives null, and so does an unknown package, which is also logged at level 3.
 * getPackageName turns a missing result into "".
 */
package agent.core.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoHelper {
    public static PackageInfo getPackageInfo(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                AgentLog.log(3, "o0O0o00O", "Cannot find package info for package: " + context.getPackageName());
            }
        }
        return null;
    }

    public static String getPackageName(Context context) {
        PackageInfo pkgInfo = getPackageInfo(context);
        // A missing PackageInfo or package name yields "" rather than null, so callers need no
        // null check.
        return (pkgInfo == null || pkgInfo.packageName == null) ? "" : pkgInfo.packageName;
    }
}
