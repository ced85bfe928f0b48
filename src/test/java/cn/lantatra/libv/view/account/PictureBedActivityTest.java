/*
 * Checks PictureBedActivity against the libvSettings preferences. A stored pic_bed_url appears in
 * its field when the screen starts. Clicking the enable box writes pic_bed as true along with the
 * trimmed token and the URL. The clear button empties the token field and removes both the token
 * and URL keys.
 */
package cn.lantatra.libv.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.widget.CheckBox;

import cn.lantatra.libv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

/** The image-host settings the passage editor uploads with: turning them on saves them, clear drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureBedActivityTest {
    @Test
    public void enablingSavesTheHostAndClearDropsIt() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        // The URL is stored before the screen is built, so it must be loaded into urlEdit when the
        // screen starts.
        settings.edit().putString("pic_bed_url", "http://127.0.0.1:9/up").commit();
        PictureBedActivity screen = Robolectric.buildActivity(PictureBedActivity.class).setup().get();
        assertEquals("http://127.0.0.1:9/up", screen.urlEdit.getText().toString());

        // The surrounding spaces show that saving trims the token: " tok " is stored as "tok".
        screen.tokenEdit.setText(" tok ");
        ((CheckBox) screen.findViewById(R.id.pic_bed_enable)).performClick();
        assertTrue(settings.getBoolean("pic_bed", false));
        assertEquals("tok", settings.getString("pic_bed_token", ""));
        assertEquals("http://127.0.0.1:9/up", settings.getString("pic_bed_url", ""));

        // Clear removes the keys rather than writing empty strings, so contains() returns false
        // for both.
        screen.findViewById(R.id.pic_bed_clear).performClick();
        assertEquals("", screen.tokenEdit.getText().toString());
        assertFalse(settings.contains("pic_bed_token"));
        assertFalse(settings.contains("pic_bed_url"));
    }
}
