/*
 * Drives the cover chooser end to end. A book row is inserted first, and the chooser is then
 * opened for that book's id. The first crop mode fires a pick intent, and the picked image's
 * result is fed back and confirmed in a dialog. The test then expects a crop intent to follow and
 * the book's cover column to hold a file in the app's Pictures dir named after the id.
 */
package cn.lantatra.libv.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import cn.bmob.v3.Bmob;
import cn.lantatra.libv.R;
import cn.lantatra.libv.view.passage.CoverChooseActivity;
import database.DatabaseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

/** The screens the first commit holds in several copies, each through its one built copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CopiesScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the default display a single 1080x1920, 60 Hz mode before any screen is built, so
        // a screen reading the supported modes finds exactly one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        // Bmob is initialized in setUp, so it is in place before each test builds its screen.
        Bmob.initialize(app, "");
    }

    @Test
    public void coverPickedAndCroppedIsStoredAsTheBooksCover() {
        // The row must exist before the chooser stores the cover. Without it the final query finds
        // no row, and getString on an empty cursor fails instead of comparing paths.
        DatabaseHolder db = new DatabaseHolder(3);
        ContentValues book = new ContentValues();
        book.put("id", 7);
        book.put("tag", "Novels");
        db.getWritableDatabase().insert("book", null, book);

        CoverChooseActivity activity = Robolectric.buildActivity(CoverChooseActivity.class,
                new Intent(app, CoverChooseActivity.class).putExtra("id", 7)).setup().get();
        activity.findViewById(R.id.chooseCropMode1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Feeds back a successful pick carrying a media content URI, as the picker would, and then
        // confirms the dialog that follows with its positive button.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains queued main-looper work, so the crop intent is started and the cover written
        // before the checks.
        ShadowLooper.idleMainLooper();

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The expected path is the external Pictures dir plus "<id>.jpg", so book 7 gives
        // .../Pictures/7.jpg.
        String coverPath = new File(activity.getExternalFilesDir("Pictures"), "7.jpg").getAbsolutePath();
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select cover from book where id = ?", new String[]{"7"})) {
            cursor.moveToFirst();
            assertEquals(coverPath, cursor.getString(0));
        }
    }
}
