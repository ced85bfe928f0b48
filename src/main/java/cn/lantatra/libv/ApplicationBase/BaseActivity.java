/*
 * Base activity that applies the saved language, colour theme and day/night choice each time a
 * screen is created, and gives subclasses a switchable back-key hook and a toast helper. onCreate
 * runs applyLocale first, then reads "theme" and "dark" from the preferences returned by w.a(this)
 * and keeps that object in the preferences field. A fragment or subclass sets a listener with
 * setBackListener and turns the hook on with setBackInterceptEnabled(true); onKeyDown then hands
 * back presses to that listener. Event flips the app-wide night mode on a "themeChange" message
 * and recreates the screen so it is restyled.
 */
package cn.lantatra.libv.ApplicationBase;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import b.r.w;

import cn.lantatra.libv.R;

import com.umeng.message.PushAgent;

import f.a.a.f.AppEvent;

import j.b.a.d_2;
import j.b.a.n;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

//第一个配置，所有的界面基于此类
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so changing it changes the fallback theme for every activity created afterwards
     * whose "theme" preference matches none of the named cases.
     */
    public static int defaultTheme = R.style.AppTheme;
    public boolean backInterceptEnabled = false;
    public BackInterceptListener backListener;
    public SharedPreferences preferences;

    //主题变更检查
    @n(threadMode = ThreadMode.MAIN)
    public void Event(AppEvent event) {
        // Other messages are ignored. The current uiMode picks the direction, so night becomes day
        // and day becomes night; when the night bits are undefined neither branch runs and nothing
        // is recreated.
        if (event.message.contentEquals("themeChange")) {
            Configuration configuration = getResources().getConfiguration();
            int flag = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                recreate();
            } else if (flag == Configuration.UI_MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                recreate();
            }
        }
    }

    //返回键拦截
    public interface BackInterceptListener {
        void onBackIntercepted();
    }

    //返回键拦截
    public void setBackListener(BackInterceptListener backListener) {
        this.backListener = backListener;
    }

    public void setBackInterceptEnabled(boolean enabled) {
        this.backInterceptEnabled = enabled;
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isBackInterceptEnabled() {
        return backInterceptEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
        preferences = w.a(this);
        // A missing or unrecognised "theme" value falls to the default case and uses defaultTheme.
        String theme_p = preferences.getString("theme", "");
        Boolean nightModel = preferences.getBoolean("dark", false);

        switch (theme_p) {
            case "Yellow":
                setTheme(R.style.Yellow);
                break;
            case "Green":
                setTheme(R.style.Green);
                break;
            case "Black":
                setTheme(R.style.Black);
                break;
            default:
                setTheme(defaultTheme);
                break;
        }

        //强制日间或夜间模式
        if (nightModel) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }


        PushAgent.getInstance(this).onAppStart();

        // c(this) runs only when a(this) returns false for this activity.
        if (!d_2.a().a(this)) {
            d_2.a().c(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d_2.a().c();
        d_2.a().d(this);
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When interception is on, super.onKeyDown is skipped, so the activity's default back
        // handling does not run and the listener decides what happens instead; every other key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackInterceptEnabled()) {
                backListener.onBackIntercepted();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void applyLocale() {

        SharedPreferences preferences;
//获得res资源对象
        Resources resources;
//获得配置对象
        Configuration config;
//获得显示对象
        DisplayMetrics dm;
        preferences = w.a(this);
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();
        // The stored value picks the locale: "auto" keeps the device default, "zh_CN" splits into
        // language zh and country CN, and a value without an underscore such as "en" is used as a
        // language alone.
        String l = preferences.getString("language", "auto");
        Locale targetLocale;
        if (l.equals("auto")) {
            targetLocale = Locale.getDefault();
        } else if (l.contains("_")) {
            String[] localeTmp = l.split("_");
            targetLocale = new Locale(localeTmp[0], localeTmp[1]);
        } else {
            targetLocale = new Locale(l);
        }
        // The Resources object is updated in place, so strings loaded from it afterwards use the
        // chosen locale.
        config.setLocale(targetLocale);
        resources.updateConfiguration(config, dm);
    }
}
