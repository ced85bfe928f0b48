/*
 * Hosts HelpFragment in a bare AppCompatActivity, with a plain Application, and checks that its
 * web view has JavaScript on and has loaded the Chinese markdown cheatsheet from the app's assets.
 */
package cn.lantatra.libv.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpFragmentTest {

    @Test
    public void helpPageBindsItsWebViewAndLoadsTheCheatsheet() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> c =
                Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = c.get();
        // AppCompatActivity needs an AppCompat theme by the time setup runs onCreate, so the theme
        // is set on the activity before it is set up.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        c.setup();
        FrameLayout box = new FrameLayout(activity);
        // The container's id is arbitrary, but it must match the id the fragment is added to
        // below.
        box.setId(0x0b0b0b);
        activity.setContentView(box, new ViewGroup.LayoutParams(-1, -1));

        HelpFragment help = new HelpFragment();
        // commitNow attaches the fragment and builds its view at once, so webView is set before
        // the assertions read it.
        activity.getSupportFragmentManager().beginTransaction().add(0x0b0b0b, help).commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(help.webView.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/markdown-cheatsheet-zh.html",
                shadowOf(help.webView).getLastLoadedUrl());
    }
}
