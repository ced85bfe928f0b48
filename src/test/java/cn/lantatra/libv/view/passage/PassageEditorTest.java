/*
 * Opens the passage editor the way the home-screen widget does and checks two flows under
 * Robolectric. In the first, text typed into the edit page is saved as one passage row, and later
 * edits update that row in place. In the second, a picture picked through the image entry is
 * uploaded to a local picture-bed server, and the URL the server returns is inserted at the cursor
 * as Markdown. openFromTheWidget fires the widget's click broadcast and builds the activity from
 * the intent that it starts. tearDown destroys that controller after each test.
 */
package cn.lantatra.libv.view.passage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.page.sync.SyncMessage;

import cn.lantatra.libv.appWidget.NewPassageWidget;
import cn.lantatra.libv.data.Template;
import database.DatabaseHolder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassageEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private org.robolectric.android.controller.ActivityController<EditorActivity> controller;

    @org.junit.After
    public void tearDown() {
        // Destroying unregisters the editor from the app-wide EventBus, so no later test reaches it.
        controller.pause().stop().destroy();
    }

    private EditorActivity openFromTheWidget() {
        // Gives the display one 1080x1920 mode at 60 Hz before the activity starts.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 1920, 60f));
        new NewPassageWidget().onReceive(app, new Intent("app.miaodi.action.CLICK"));
        // The broadcast only records a started activity. The test checks that it targets
        // EditorActivity and then builds the activity from that same intent, so whatever the
        // widget put in the intent reaches the editor.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(EditorActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void theWidgetOpensTheEditorWhoseTextBecomesAPassage() {
        EditorActivity editor = openFromTheWidget();
        // The preview comes first; the text page is the second one.
        editor.getToolbar().getMenu().performIdentifierAction(cn.lantatra.libv.R.id.passage_toggle, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, editor.getViewPager().getCurrentItem());

        editor.getEditFragment().getContentInput().setText("# Morning\nA line worth keeping");
        // A DatabaseHolder at version 3 reads the rows the editor wrote; setting the text alone
        // saves a passage, with no save action.
        List<Template> passages = new DatabaseHolder(app, 3).templates("passage");
        assertEquals(1, passages.size());
        assertEquals("# Morning\nA line worth keeping", passages.get(0).getContent());
        // The title comes from the creation time, shaped like 2024-01-02(100000): a date, then six
        // digits in parentheses.
        assertTrue(passages.get(0).getTitle().matches("\\d{4}-\\d{2}-\\d{2}\\(\\d{6}\\)"));

        editor.getEditFragment().getContentInput().setText("# Morning\nTwo lines");
        passages = new DatabaseHolder(app, 3).templates("passage");
        // There is still one row, so the second edit updated the passage made by the first instead
        // of adding another.
        assertEquals(1, passages.size());
        assertEquals("# Morning\nTwo lines", passages.get(0).getContent());
        // After the edits, the companion's editor state has its OooO0O0 flag set.
        assertTrue(EditorActivity.Companion.getEditorState().OooO0O0);
    }

    @Test
    public void aPictureUploadedToThePictureBedGoesIntoTheTextAtTheCursor() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // JSON that holds the image URL under data.url.
        HttpServer bed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bed.createContext("/", exchange -> {
            byte[] answer = "{\"data\":{\"url\":\"https://img.example/cat.jpg\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        bed.start();
        // commit stores the picture-bed settings before the editor is created; pic_bed_url points
        // at the /upload path of the local server.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("pic_bed", true)
                .putString("pic_bed_url", "http://127.0.0.1:" + bed.getAddress().getPort() + "/upload").putString("pic_bed_token", "tok").commit();
        EditorActivity editor = openFromTheWidget();
        EditText text = editor.getEditFragment().getContentInput();
        text.setText("Before After");
        // Index 7 is just after "Before ", so the image link should land between the two words.
        text.setSelection(7);

        // The image entry opens the picker; the picked picture goes to the picture bed.
        EventBus.getDefault().post(new SyncMessage("AddPic", ""));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "cat.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Hands back a file URI to a three-byte picture as the picker's result.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload ends asynchronously, so the loop waits up to about four seconds for "![" to
        // appear in the text.
        for (int i = 0; i < 200 && !text.getText().toString().contains("!["); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        bed.stop(0);
        assertEquals("Before ![](https://img.example/cat.jpg)After", text.getText().toString());
    }
}
