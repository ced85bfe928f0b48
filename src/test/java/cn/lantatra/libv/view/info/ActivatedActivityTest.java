/*
 * Drives the membership page under Robolectric against a local UserApiServer that serves two
 * products, and checks that choosing a product and tapping either payment button still leaves the
 * user without membership. setUp clears the cached CurrentUser by reflection, gives the display
 * one mode, points the api_url setting at the server and stores a signed-in username and ObjectId
 * before any activity is built. tearDown closes the server. await polls a condition while draining
 * the main looper, and lastMessage reads the text of the newest dialog.
 */
package cn.lantatra.libv.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.CurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import userapi.UserApiServer;

/** Membership page: products come from the server; WeChat and Alipay are not served, so a purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivatedActivityTest {
    private UserApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cached user is a static field, so nulling it stops a user left by an earlier test in
        // the same JVM from carrying over into this one.
        Field f = CurrentUser.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, null);
        CurrentUser.application = app;
        // ThemedActivity picks the fastest display mode; Robolectric's display lists none.
        org.robolectric.shadows.ShadowDisplayManager.setSupportedModes(android.view.Display.DEFAULT_DISPLAY,
                org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        server = new UserApiServer();
        server.products = "[{\"id\":1,\"name\":\"Year\",\"price\":\"30\"},{\"id\":2,\"name\":\"Forever\",\"price\":\"68\"}]";
        // commit writes synchronously, unlike apply, so both settings are stored before the
        // activity is built in the test.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("api_url", server.baseUrl()).commit();
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("un", "alice").putString("ObjectId", "o1").commit();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds in all, and idles the main looper each
     * round so that work posted to the main thread runs; the test fails if the condition still
     * does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String lastMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no dialog or no message view this gives an empty string, so a missing dialog fails
        // an assertion instead of throwing a NullPointerException.
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : String.valueOf(m.getText());
    }

    @Test
    public void purchaseAttemptsEndUnpaid() throws Exception {
        ActivatedActivity a = Robolectric.buildActivity(ActivatedActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_info_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // paying before choosing a product asks for one
        a.findViewById(R.id.cv_alipay).performClick();
        assertEquals(a.getString(R.string.choose_product), lastMessage());

        // A manual measure and layout makes sure view holders exist, so
        // findViewHolderForAdapterPosition below does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        // Adapter position 1 is the second served product, "Forever", whose id is 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, a.getPurchase().productId);

        a.findViewById(R.id.cv_alipay).performClick();
        // The Alipay failure text is followed by a comma and a code beginning with 4000, so only
        // the prefix is matched.
        await(() -> lastMessage().startsWith(a.getString(R.string.activate_pay_fail_1) + ",4000"));
        a.findViewById(R.id.cv_wechat_pay).performClick();
        assertEquals(a.getString(R.string.activate_pay_fail_1), lastMessage());
        // Neither attempt gave membership, so the VIP value stays empty.
        assertEquals("", CurrentUser.getInstance().getVIP());
    }
}
