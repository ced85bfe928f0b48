/*
 * Checks the Flutter bridge without a running Dart side. One test registers the user, theme and
 * passage plugins on a FlutterEngine and sends method calls on their channels, comparing each
 * reply with the session preferences, the history id given to the plugin and the night mode. The
 * other puts an engine in FlutterEngineCache, opens FlutterContainerActivity through toFlutter,
 * and checks that the page uses that engine and route and finishes on exitApp.
 */
package cn.lantatra.libv.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import cn.lantatra.libv.data.CurrentUser;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Flutter pages: calls on a plugin's channel reach the plugin and its answer comes back (engine stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterPluginsTest {
    /**
     * Sends a MethodCall with no arguments and returns what the reply callback stored; if the
     * reply does not run before send returns, the placeholder "no reply" comes back instead.
     */
    private static Object call(FlutterEngine engine, String channel, String method) {
        Object[] reply = {"no reply"};
        engine.getDartExecutor().send(channel, new MethodCall(method, null), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void pluginChannelsAnswerTheirCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached CurrentUser so the plugins read the preferences written below.
        Field f = CurrentUser.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, null);
        CurrentUser.application = app;
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("token", "tok-1").putString("un", "alice").commit();

        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(new UserPlugin());
        engine.getPlugins().add(new ThemePlugin());
        // 42 is the history id handed to the plugin and expected back from getHistoryId.
        engine.getPlugins().add(new PassagePlugin(42));
        assertEquals("tok-1", call(engine, "user_plugin", "getToken"));
        // getUser answers with a JSON string; only its username field is checked.
        assertTrue(((String) call(engine, "user_plugin", "getUser")).contains("\"username\":\"alice\""));
        assertEquals(42, call(engine, "passage_channel", "getHistoryId"));
        // isDarkMode follows AppCompatDelegate's default night mode: MODE_NIGHT_YES gives true,
        // MODE_NIGHT_NO gives false.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals(true, call(engine, "theme_plugin", "isDarkMode"));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals(false, call(engine, "theme_plugin", "isDarkMode"));
    }

    @Test
    public void containerTakesTheCachedEngineAndRouteAndAnswersExitApp() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        // toFlutter receives the cache key and the route; the container must take this same engine
        // object from the cache.
        FlutterEngineCache.getInstance().put("GooglePay", engine);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterContainerActivity.Companion.toFlutter(from, "GooglePay", "/GooglePay");
        Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class, started).setup().get();
        assertSame(engine, page.getFlutterEngine());
        assertEquals("/GooglePay", page.getInitialRoute());
        // An unknown method is answered with MethodChannel.NOT_IMPLEMENTED, and the page stays
        // open.
        assertSame(MethodChannel.NOT_IMPLEMENTED, call(engine, "system_api", "other"));
        assertFalse(page.isFinishing());
        call(engine, "system_api", "exitApp");
        assertTrue(page.isFinishing());
        // Removed so the cached engine does not carry over into other tests in this JVM.
        FlutterEngineCache.getInstance().remove("GooglePay");
    }
}
