/*
 * Sends PassageImportActivity a text/plain ACTION_SEND intent carrying its text in ClipData, and
 * expects exactly one passage template holding that text. One test also checks the import hint and
 * that the return button finishes the screen. The other recreates the activity, as a rotation
 * would, and still expects a single passage, not two.
 */
package cn.lantatra.libv.view.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.List;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.Template;
import database.DatabaseHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassageImportActivityTest {
    @Test
    public void sharedTextBecomesANewPassage() {
        Context context = RuntimeEnvironment.getApplication();
        // The themed base picks the display's fastest mode: the device has one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The shared text travels in ClipData rather than EXTRA_TEXT, and the screen still imports
        // it.
        share.setClipData(ClipData.newPlainText("", "A line worth keeping"));
        PassageImportActivity screen = Robolectric.buildActivity(PassageImportActivity.class, share).setup().get();

        // Reads the stored passages back after setup through a new DatabaseHolder, listing
        // templates of the "passage" kind.
        List<Template> passages = new DatabaseHolder(context, 3).templates("passage");
        assertEquals(1, passages.size());
        assertEquals("A line worth keeping", passages.get(0).getContent());
        assertEquals(context.getString(R.string.importGenerallyDes), ((TextView) screen.findViewById(R.id.importHint)).getText().toString());
        screen.findViewById(R.id.importRTBtn).performClick();
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void rotatingTheImportScreenKeepsOnePassage() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        share.setClipData(ClipData.newPlainText("", "A line worth keeping"));
        // recreate() runs onCreate again with the same share intent, so a second import would show
        // up as a list of size 2.
        Robolectric.buildActivity(PassageImportActivity.class, share).setup().recreate();

        List<Template> passages = new DatabaseHolder(context, 3).templates("passage");
        assertEquals(1, passages.size());
        assertEquals("A line worth keeping", passages.get(0).getContent());
    }
}
