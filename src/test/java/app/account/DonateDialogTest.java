/*
 * Robolectric test of DonateDialog as a bottom sheet. It opens on an activity, loads the
 * activation page under ServerUrls.base into its WebView, hides the floating button and shows the
 * donate title. Clicking the toolbar's navigation button must dismiss it. tearDown clears
 * ServerUrls.base so later tests do not inherit the address.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.ui.ViewIds;
import cn.lantatra.libv.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The donate sheet the settings' "activate" entries open for a non-member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DonateDialogTest {
    @After
    public void tearDown() {
        ServerUrls.base = null;
    }

    @Test
    public void sheetShowsTheActivationPageAndItsToolbarClosesIt() {
        // Only used to build the expected URL; the Robolectric WebView records the load without
        // connecting.
        ServerUrls.base = "http://127.0.0.1:9";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Set before show so the sheet's views inflate under an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        new DonateDialog(activity, null, false).show();
        // Runs posted main-thread work so the sheet is showing when checked.
        ShadowLooper.idleMainLooper();

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("http://127.0.0.1:9/active.html",
                shadowOf((android.webkit.WebView) sheet.findViewById(ViewIds.donate_detail)).getLastLoadedUrl());
        assertEquals(View.GONE, sheet.findViewById(ViewIds.floatingActionButton).getVisibility());
        Toolbar toolbar = sheet.findViewById(ViewIds.toolbar);
        assertEquals(activity.getString(R.string.donate_title), toolbar.getTitle().toString());

        ((View) toolbar.getChildAt(findNav(toolbar))).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
    }

    /**
     * The navigation icon is the toolbar's ImageButton child; with none, -1 makes getChildAt
     * return null and the click fails.
     */
    private static int findNav(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return i;
        }
        return -1;
    }
}
