/*
 * Supplies the app's version name, preferring an override held in the shared config under
 * "VersionName" and otherwise using the installed package's version, which is read once and
 * cached. The constructor loads the current override and subscribes to changes, so onValueChanged
 * keeps the override current.
 */
package agent.core.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class VersionNameProvider implements ObservableStore.ValueListener {

    public static VersionNameProvider instance;

    public static synchronized VersionNameProvider getInstance() {
        if (instance == null) {
            VersionNameProvider provider = new VersionNameProvider();
            instance = provider;
            return provider;
        }
        return instance;
    }

    public String packageVersionName;
    public String overrideVersionName;

    public VersionNameProvider() {
        ObservableStore store = AgentConfig.getInstance();
        overrideVersionName = (String) store.get("VersionName");
        store.addListener("VersionName", this);
    }

    /**
     * Order is override, then cached package value, then a PackageManager lookup for this app.
     */
    public final synchronized String getVersionName() {
        if (!TextUtils.isEmpty(overrideVersionName)) {
            return overrideVersionName;
        }
        if (!TextUtils.isEmpty(packageVersionName)) {
            return packageVersionName;
        }
        String name = "Unknown";
        try {
            Context context = AgentCore.instance.appContext;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // versionName wins if set, else a non-zero versionCode as text, else "Unknown"; a null
            // name with code 42 gives "42".
            if (packageInfo.versionName != null) {
                name = packageInfo.versionName;
            } else if (packageInfo.versionCode != 0) {
                name = Integer.toString(packageInfo.versionCode);
            }
        } catch (Throwable e) {
            Log.getStackTraceString(e);
        }
        packageVersionName = name;
        return name;
    }

    @Override
    public final void onValueChanged(String key, Object value) {
        // A null or empty new value makes getVersionName fall back to the package version.
        if (key.equals("VersionName")) {
            overrideVersionName = (String) value;
        }
    }
}
