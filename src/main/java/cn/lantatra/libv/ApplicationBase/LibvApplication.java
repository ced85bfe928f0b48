/*
 * Application class that sets up secondary dex loading as soon as its base context is attached,
 * then hands SDK start-up to a background thread. onCreate builds CondomOptions carrying an
 * AppCondomKit and starts a SdkInitThread with them, so onCreate returns without waiting for that
 * thread. The static initBmob, initMob and initUmeng forward to the matching instance methods on
 * the application passed in. Each SDK receives a CondomContext wrapping the real context under its
 * own tag rather than the context itself.
 */
package cn.lantatra.libv.ApplicationBase;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import b.q.a_2;

import cn.bmob.v3.Bmob;

import com.mob.MobSDK;
import com.oasisfeng.condom.CondomContext;
import com.oasisfeng.condom.CondomOptions;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import f.a.a.a.AppCondomKit;
import f.a.a.a.SdkInitThread;
import f.a.a.a.PushRegisterCallback;

import java.io.File;

//初始化基类
public class LibvApplication extends Application {

    public static void initBmob(LibvApplication application) {
        application.initBmobSdk();
    }

    public static void initMob(LibvApplication application, CondomOptions options) {
        application.initMobSdk(options);
    }

    public static void initUmeng(LibvApplication application, Context context) {
        application.initUmengSdk(context);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Install secondary dex files when the VM has no native multidex support
        if (!a_2.b) {
            final int SDK_INT = Build.VERSION.SDK_INT;
            try {
                ApplicationInfo applicationInfo = null;
                // A RuntimeException from getApplicationInfo is swallowed; a null result then
                // makes the method return without installing anything.
                try {
                    applicationInfo = this.getApplicationInfo();
                } catch (RuntimeException ignored) {
                }
                if (applicationInfo == null)
                    return;
                final File sourceDir = new File(applicationInfo.sourceDir);
                final File dataDir = new File(applicationInfo.dataDir);
                // Any failure from the install is rethrown as a RuntimeException carrying the
                // original message, so the app stops at start-up with the cause shown.
                a_2.a(this, sourceDir, dataDir, "secondary-dexes", "", true);
            } catch (Exception e) {
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long sTime = System.currentTimeMillis();
        CondomOptions options = new CondomOptions();
        options.addKit(new AppCondomKit(this));
        initSdksAsync(options, this);
        long sTime2 = System.currentTimeMillis();
        String string = "启动耗时：" + (sTime2 - sTime);
    }


    public final void initSdksAsync(CondomOptions options, Context context) {
        new SdkInitThread(this, options, context).start();
    }

    public final void initUmengSdk(Context context) {
        UMConfigure.init(CondomContext.wrap(context, "UmengSDK"), "YOUR_UMENG_APP_KEY", "App", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(CondomContext.wrap(context, "UmengSDK"));
        mPushAgent.setDisplayNotificationNumber(0);
        PushRegisterCallback pushRegisterCallback = new PushRegisterCallback(this);
        // PushRegisterCallback is built with this application and given to register to receive the
        // result of the push registration.
        mPushAgent.register(pushRegisterCallback);
    }

    public final void initMobSdk(CondomOptions options) {
        // Only the Mob wrapper is built with the options, so the AppCondomKit added in onCreate
        // applies to it and not to the Umeng or Bmob wrappers.
        CondomContext wrapMob = CondomContext.wrap(getApplicationContext(), "MobSDK", options);
        MobSDK.init(wrapMob);
    }

    public final void initBmobSdk() {
        CondomContext wrapBmob = CondomContext.wrap(getApplicationContext(), "BmobSDK");
        Bmob.initialize(wrapBmob, "YOUR_BMOB_APP_ID");
    }
}
