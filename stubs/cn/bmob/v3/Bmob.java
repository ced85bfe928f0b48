// Stand-in for the Bmob SDK (cn.bmob.v3, bmob-sdk not served): the SDK entry. initialize keeps the
// application context and opens the local store (files/bmob/store.json) that stands in for the Bmob
// cloud; the application id it is given stays held here and is never shown.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context applicationContext;
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        applicationId = appId;
        Store.open(applicationContext);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    static boolean initialized() {
        return applicationContext != null && applicationId != null;
    }
}
