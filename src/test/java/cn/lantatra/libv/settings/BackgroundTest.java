/*
 * Follows the editor background from pick to storage: the chooser's button sends an ACTION_PICK
 * request, the test answers with a copy of the app's background drawable, confirms the crop
 * dialog, runs the UCrop screen on that request and hands its result back. It then checks that the
 * editimg setting points at the crop output with the picked bytes, and that the two checkboxes
 * turn on their settings.
 */
package cn.lantatra.libv.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.Bmob;
import cn.lantatra.libv.R;
import cn.lantatra.libv.view.chooseBackgroundActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundTest {

    @Test
    public void aPickedAndCroppedImageBecomesTheEditorBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "");
        // Makes one 1080 by 1920, 60 Hz mode the only supported mode of the default display.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        File picked = new File(app.getCacheDir(), "picked.png");
        // Read from the source tree by relative path, so the test must run with the module root as
        // working directory.
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/background.png").toPath());
        Files.write(picked.toPath(), image);

        chooseBackgroundActivity screen = Robolectric.buildActivity(chooseBackgroundActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.fab_pick_image).performClick();
        // The pick result is delivered by hand with a file Uri to the copied image.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Receiving the picked image shows a dialog whose positive button leads to the crop
        // screen.
        AlertDialog crop = (AlertDialog) ShadowDialog.getLatestDialog();
        crop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted so the crop request has been started before it is read.
        ShadowLooper.idleMainLooper();
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Building UCropActivity on that intent yields its result code and intent, which are
        // handed back as if the cropper had finished.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        Intent result = Shadows.shadowOf(cropper).getResultIntent();
        shadow.receiveResult(cropIntent, Shadows.shadowOf(cropper).getResultCode(), result);

        String stored = app.getSharedPreferences("libvSettings", 0).getString("editimg", "");
        assertEquals(UCrop.getOutput(result).getPath(), stored);
        assertArrayEquals(image, Files.readAllBytes(new File(stored).toPath()));

        // Each checkbox click turns its setting from the false default to true.
        screen.findViewById(R.id.chk_textEditorBg).performClick();
        screen.findViewById(R.id.chk_itemTrans).performClick();
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("EditTextBg", false));
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("itemTrans", false));
    }
}
