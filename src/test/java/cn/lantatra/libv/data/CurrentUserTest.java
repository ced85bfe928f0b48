/*
 * Checks that CurrentUser works with no application assigned, writes the username and punch count
 * into the libvUser preferences as they are set, reports login once a username and token exist,
 * and that logOut resets the user fields and turns off the fast setting in libvSettings.
 */
package cn.lantatra.libv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentUserTest {
    @Test
    public void accountCacheWorksWithoutAnyoneSettingTheApplicationAndLogOutClearsIt() throws Exception {
        // Nothing in the app assigns CurrentUser.application before the first getInstance(); forget what
        // an earlier test in this JVM left behind, as a new process would.
        java.lang.reflect.Field instance = CurrentUser.class.getDeclaredField("currentUser");
        instance.setAccessible(true);
        instance.set(null, null);
        CurrentUser.application = null;
        // With application null, getInstance still persists through the test application, as the
        // preference reads below show.
        CurrentUser user = CurrentUser.getInstance();
        assertFalse(user.isLogin());

        user.setUsername("ann");
        user.setToken("t0k");
        user.setPunch(3);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences libvUser = RuntimeEnvironment.getApplication().getSharedPreferences("libvUser", 0);
        assertEquals("ann", libvUser.getString("un", ""));
        assertEquals(3, libvUser.getInt("Punch", 0));
        assertTrue(user.isLogin());
        assertEquals("ann", user.getUserInfo().getUsername());

        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("libvSettings", 0);
        // Set to true first so that reading false afterwards, with true as the default, can only
        // come from logOut writing it.
        settings.edit().putBoolean("fast", true).commit();
        user.logOut();
        assertFalse(user.isLogin());
        assertEquals("", user.getUsername());
        // -1 is the punch value after logout, distinct from the 0 default used when reading the
        // preference above.
        assertEquals(-1, user.getPunch());
        assertFalse(settings.getBoolean("fast", true));
    }
}
