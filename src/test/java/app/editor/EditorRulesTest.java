/*
 * Tests for the rules under the editor, with no screen in the way. MarkdownPageBuilder turns the
 * libvText look settings into the preview page, and the tests read back the file whose path it
 * stores under "mark". The long-note test wires a SearchViewModel to a DocumentSaver backed by a
 * MarkStore and pushes over 500000 characters through setKeyword. It then polls the store until
 * the row appears, and checks that the row keeps the text's start while a .md file keeps the whole
 * text.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.account.MarkdownPageBuilder;
import app.account.PreferencesStore;
import app.account.callback.CipherHelper;
import app.account.callback.MarkStore;
import app.editor.fragment.ExportCallback;
import app.editor.save.DocumentSaver;
import app.theme.ui.ThemedFragment;
import app.ui.viewmodel.SearchViewModel;

import cn.lantatra.libv.bean.MarkDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules under the editor: the preview page built from the look settings, and where a very long note is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole file as UTF-8. It throws when the path does not exist, which fails the test.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void previewPageIsBuiltFromTheTemplateAndTheLookSettings() throws Exception {
        PreferencesStore text = new PreferencesStore(app, "libvText");
        // commit() writes synchronously, so the builder reads these values on the next line.
        text.editor.putInt("ContentSize", 18).putBoolean("WhiteEdit", true)
                .putString("css", "/sdcard/my.css").putString("ttf", "/fonts/a.ttf").commit();
        MarkdownPageBuilder.buildMarkdownPage(app, text);
        // The builder records the path of the page it wrote under "mark". An empty path here would
        // make read() fail.
        String path = text.preferences.getString("mark", "");
        String page = read(path);
        assertTrue(page.contains("font-size: 18px;"));
        assertTrue(page.contains("color: white;"));
        assertTrue(page.contains("href=\"file:///sdcard/my.css\""));
        assertTrue(page.contains("src:url('file:////fonts/a.ttf')"));
        // The template's script survives the substitutions.
        assertTrue(page.contains("function parseMarkdown"));

        // Later builds start again from the template and rewrite the same file.
        text.editor.putInt("ContentSize", 16).putBoolean("WhiteEdit", false).putString("css", "").putString("ttf", "").commit();
        MarkdownPageBuilder.buildMarkdownPage(app, text);
        assertEquals(path, text.preferences.getString("mark", ""));
        page = read(path);
        // Size 16 with WhiteEdit off gives black text, written right after the size in the same
        // rule.
        assertTrue(page.contains("font-size: 16px; color: black;"));
        assertTrue(page.contains("file:///android_asset/github-markdown.css"));
    }

    @Test
    public void previewPageKeepsSixteenPixelTextWhenNoSizeWasEverChosen() throws Exception {
        PreferencesStore text = new PreferencesStore(app, "libvText");
        MarkdownPageBuilder.buildMarkdownPage(app, text);
        String page = read(text.preferences.getString("mark", ""));
        assertTrue(page.contains("font-size: 16px;"));
        assertFalse(page.contains("font-size: -1px;"));
    }

    @Test
    public void veryLongNoteIsKeptInAMarkdownFileAndTheRowHoldsItsStart() throws Exception {
        // Static fields outlive a test in the same JVM. They are reset so that another test's
        // values do not leak in, and userName is asserted at the end.
        ThemedFragment.lastLanguage = null;
        ThemedFragment.lastTheme = null;
        ThemedFragment.isDarkTheme = false;
        ThemedFragment.userName = null;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MarkDate> rows = new ArrayList<>();
        MarkStore store = new MarkStore(new ExportCallback() {
            public void onCharaLoaded(List<MarkDate> marks, int code) { }
            // The list is cleared first, so rows holds only the result of the latest load.
            public void onDataLoaded(List<MarkDate> marks, int code) { rows.clear(); rows.addAll(marks); }
            public void notifyUpdate(boolean success, String action, String table, int code) { }
        });
        store.open(activity);
        EditText title = new EditText(activity);
        title.setText("Novel");
        SearchViewModel model = new SearchViewModel();
        // With the DocumentSaver as the model's filterListener, every setKeyword call goes to the
        // saver.
        model.filterListener = new DocumentSaver(model, new PreferencesStore(activity, "libvText"), new CipherHelper(), activity, store, title);

        StringBuilder big = new StringBuilder();
        while (big.length() <= 500000) big.append("0123456789");
        model.setKeyword(big.toString());
        // The file is written on a background task; the row follows on the main thread.
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            store.loadAll("mark", 5);
        }
        assertEquals(1, rows.size());
        MarkDate row = rows.get(0);
        assertEquals("Novel", row.getTitle());
        // The row's content is just the first 500 characters of the text.
        assertEquals(big.substring(0, 500), row.getContent());
        // The online id holds the path of the .md file. isOnline is -1 for such a row, and the
        // file holds the full text.
        assertTrue(row.getOnlineID().endsWith(".md"));
        assertEquals(-1, row.isOnline());
        assertEquals(big.toString(), read(row.getOnlineID()));
        assertEquals(row.getOnlineID(), ThemedFragment.userName);
    }
}
