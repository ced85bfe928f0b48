/*
 * Starts each small screen through start() with only the extras it reads, then checks what it
 * shows and what it hands out. Depending on the screen, that output is the clipboard, the activity
 * result, view sizes or the web view's last loaded URL. setUp gives the default display one
 * 1080x1920 mode and initializes Bmob before any screen is built. Expected pixel sizes come from
 * dp(), which uses the same display metrics the screens lay out with.
 */
package cn.lantatra.libv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account.DialogUtils;
import cn.bmob.v3.Bmob;
import cn.lantatra.libv.R;
import cn.lantatra.libv.appWidget.config.TodoConfigActivity;
import cn.lantatra.libv.view.passage.ImageZoomActivity;
import cn.lantatra.libv.view.settings.MBitActivity;
import cn.lantatra.libv.view.settings.SaidPreviewActivity;
import cn.lantatra.libv.view.utils.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;

/** The small screens opened with extras: mBit, quote card preview / config, web page, image zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
    }

    /**
     * setClass replaces any component on the passed Intent, so callers pass a bare Intent holding
     * only extras. setup() runs create, start and resume before get() returns the activity.
     */
    private <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    /**
     * Converts dp to pixels with the app's display metrics. At density 3.0, dp(20) gives 60, and
     * the cast truncates any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, app.getResources().getDisplayMetrics());
    }

    @Test
    public void mBitShowsTheGivenTextAndCopiesIt() {
        MBitActivity screen = start(MBitActivity.class, new Intent().putExtra("mBit", "mb-42"));
        assertEquals("mb-42", ((TextView) screen.findViewById(R.id.m_bit)).getText().toString());
        // On this screen, clicking end_padder is the copy action, which puts the shown text on the
        // clipboard.
        screen.findViewById(R.id.end_padder).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("mb-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saidPreviewShowsTheQuoteAndHandsBackTheEditedAuthor() {
        SaidPreviewActivity screen = start(SaidPreviewActivity.class,
                new Intent().putExtra("content", "Less is more").putExtra("author", "Mies"));
        assertEquals("Less is more", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        TextView spot = screen.findViewById(R.id.spot);
        assertEquals("Mies", spot.getText().toString());
        ((EditText) screen.findViewById(R.id.content_location)).setText("Berlin");
        assertEquals("Berlin", spot.getText().toString());

        // Here end_padder is the return action. It sets RESULT_OK with the content and the edited
        // author, then finishes.
        screen.findViewById(R.id.end_padder).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Less is more", shadow.getResultIntent().getStringExtra("content"));
        assertEquals("Berlin", shadow.getResultIntent().getStringExtra("author"));
    }

    @Test
    public void todoConfigSizesTheCardToTheScreenAndMirrorsTheAuthor() {
        TodoConfigActivity screen = start(TodoConfigActivity.class,
                new Intent().putExtra("content", "Q").putExtra("author", "A"));
        ViewGroup.LayoutParams card = screen.findViewById(R.id.rootView).getLayoutParams();
        // The card spans the screen width less 20dp on each side, with a height of 0.6 times that
        // width. At density 3 on a 1080 px screen, that is 1080 - 120 = 960 wide and (int) 576.0 =
        // 576 high.
        int width = app.getResources().getDisplayMetrics().widthPixels - dp(20) * 2;
        assertEquals(width, card.width);
        assertEquals((int) (width * 0.6), card.height);
        TextView author = screen.findViewById(R.id.authorTv);
        assertEquals("A", author.getText().toString());
        ((EditText) screen.findViewById(R.id.custom_edit)).setText("B");
        assertEquals("B", author.getText().toString());
    }

    @Test
    public void webActivityLoadsTheGivenUrlUnderItsTitle() {
        WebActivity screen = start(WebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/help.html").putExtra("title", "Help"));
        WebView webView = screen.findViewById(R.id.webView);
        // The WebView shadow records the requested URL rather than fetching it, so the check reads
        // getLastLoadedUrl.
        assertEquals("http://127.0.0.1:9/help.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void imageZoomPlacesBackBelowTheStatusBarAndBackCloses() {
        // A path to a missing file is enough here, because only the back button's placement and
        // click are checked, not the image.
        ImageZoomActivity screen = start(ImageZoomActivity.class, new Intent().putExtra("image_url", "/nonexistent.png"));
        ViewGroup.MarginLayoutParams back = (ViewGroup.MarginLayoutParams) screen.findViewById(R.id.image_return).getLayoutParams();
        // The expected top margin is the status bar height plus 16dp, which puts the back button
        // just below the status bar.
        assertEquals(DialogUtils.getStatusBarHeight(screen) + dp(16), back.topMargin);
        screen.findViewById(R.id.image_return).performClick();
        assertTrue(screen.isFinishing());
    }
}
