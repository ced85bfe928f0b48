package cn.lantatra.libv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: Robolectric plays the host, as Android would. It starts the manifest's Application,
 * then the launcher activity, and prints what the screen shows. Run it with `mvn -q test -Dtest=StartApp`.
 * asInstalled starts the manifest's Application; behindTheCheck starts a plain one, behind its tamper check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void asInstalled() throws Exception {
        start();
    }

    @Test
    @Config(application = Application.class)
    public void behindTheCheck() throws Exception {
        start();
    }

    private void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real display lists at least one mode; Robolectric's lists none, and ThemedActivity takes the last.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        System.out.println("Application: " + context.getClass().getName());
        // Libv's onCreate initialises Bmob after its check; a plain Application does not, so it is done here.
        if (!context.getClass().getSimpleName().equals("Libv")) cn.bmob.v3.Bmob.initialize(context, "");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            return String.valueOf(view.getId());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
