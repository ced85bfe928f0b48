/*
 * Runs as the process-wide Application. Before onCreate, attachBaseContext loads secondary dex
 * files when the VM cannot do so itself. onCreate then uses reflection to check that the package
 * manager's inner mPM object has the expected binder proxy class and that the running application
 * class is named Libv. On a pass it sets verified, creates the JKname helper, starts the SDK init
 * thread and applies a saved monospace font through FontManager's soft-reference cache. On a fail
 * it shows a toast and ends the process.
 */
package cn.lantatra.libv.base;

import app.account.FontManager;
import app.theme.ui.SdkInitThread;

import compat.multidex.multidexcompat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantatra.libv.utils.JKname;

import com.oasisfeng.condom.CondomOptions;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

public final class Libv extends Application {
    /**
     * Written once in onCreate with the result of the package manager and class-name check; it
     * stays false before that.
     */
    public boolean verified;
    public JKname jkName;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installation is skipped when the vmMultidexCapable flag reports that the VM loads
        // secondary dex files natively.
        if (multidexcompat.vmMultidexCapable) return;
        try {
            ApplicationInfo applicationInfo;
            // getApplicationInfo can throw this early in startup; a null result makes installation
            // return quietly rather than fail.
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException ignored) {
                applicationInfo = null;
            }
            if (applicationInfo == null) return;

            // The paths come from the APK location and the app data directory; any exception is
            // rethrown with its message, so startup stops here instead of running with classes
            // missing.
            multidexcompat.installSecondaryDexes(this, new File(applicationInfo.sourceDir),
                    new File(applicationInfo.dataDir), "secondary-dexes",
                    "", true);
        } catch (Exception e) {
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.currentTimeMillis();
        SharedPreferences config;
        String path;

        // pmName stays empty when the reflection fails, which makes the comparison below false and
        // sends startup into the exit branch.
        String pmName = "";
        try {
            // 反射拿到pm
            PackageManager mPM = getPackageManager();
            Class<? extends PackageManager> pmClass = mPM.getClass();
            pmName = pmClass.getName();
            // getDeclaredField only sees fields declared on the concrete class itself, so a
            // PackageManager class with no mPM field of its own throws and lands in the catch.
            Field field = pmClass.getDeclaredField("mPM");
            field.setAccessible(true);
            Object cm = field.get(mPM);
            // 获得他的name
            String mPMName = cm.getClass().getName();
            pmName = mPMName;
        } catch (Exception e) {
            e.printStackTrace();
            pmName = "";
        }

        // 校验 mPM 的类型以及当前 Application 是否为 Libv
        boolean isLibv;
        // Only this exact proxy class name counts as a pass; any other class found in mPM makes
        // isLibv false.
        final String PM = "android.content.pm.IPackageManager$Stub$Proxy";

        if (PM.equals(pmName)) {
            // getSimpleName drops the package, so the check passes for any application context
            // whose class is named Libv.
            String simpleName = getApplicationContext().getClass().getSimpleName();
            isLibv = "Libv".equals(simpleName);
        } else isLibv = false;


        verified = isLibv;
        if (isLibv) {

            jkName = new JKname();
            new CondomOptions().addKit(LibvPermissionKit.INSTANCE);
            new SdkInitThread(this, this).start();

            // Mode 0 is MODE_PRIVATE; the ttf key holds a font file path, and an empty or missing
            // value selects the default typeface.
            config = getSharedPreferences("libvText", 0);
            SharedPreferences.Editor edit = config.edit();


            path = config.getString("ttf", "");
            // getString can return null if null was stored under the key, so the value is
            // normalised to empty before the comparison.
            if (path == null) {
                path = "";
            }


            if(!path.contentEquals("")){
                FontManager fontManager = FontManager.getInstance();
                Typeface customTypeface = null;

                // The GC can clear a SoftReference, so a non-null reference can still yield null;
                // that case falls through and reloads the font from disk.
                SoftReference<Typeface> typefaceRef = fontManager.typefaceCache.get(path);
                if (typefaceRef != null) {
                    customTypeface = typefaceRef.get();
                }


                if (customTypeface == null) {// 缓存中不存在，创建一个新的实例
                    try {
                        // createFromFile throws a RuntimeException for a missing or unreadable
                        // file; the default typeface is used instead, and nothing is cached for
                        // that path.
                        customTypeface = Typeface.createFromFile(path);
                        SoftReference<Typeface> newTypefaceRef = new SoftReference<>(customTypeface);
                        fontManager.typefaceCache.put(path, newTypefaceRef);
                    } catch (RuntimeException e) {
                        customTypeface = fontManager.defaultTypeface;
                    }
                }

                fontManager.setMonospaceTypeface(customTypeface);
            } else {
                // With no saved path, the default typeface is applied directly.
                FontManager fontManager = FontManager.getInstance();

                fontManager.setMonospaceTypeface(fontManager.defaultTypeface);

            }





            System.currentTimeMillis();
        } else {
            // The failure branch shows a custom toast view with a fixed text and then ends the
            // process with status 0.
            View toastView = LayoutInflater.from(this).inflate(cn.lantatra.libv.R.layout.toast_view, null);
            TextView t = toastView.findViewById(cn.lantatra.libv.R.id.text);
            t.setText("👻Mi");


            Toast toast = new Toast(this);//创建一个Toast提示消息
            toast.setView(toastView);//设置Toast要显示的View
            toast.show();//显示Toast


            System.exit(0);
        }
    }
}
