/*
 * Robolectric tests for the editor as a user meets it in ShortCutsActivity and readFileActivity.
 * Covered are saving, reopening, encryption, preview and HTML/Markdown export, undo/redo, the
 * quick bar, find and replace, locking and the look-settings tab. open() records every screen it
 * starts so that closeScreens can destroy them after each test. resetStatics runs before each test
 * and sets up Bmob, a display mode and ThemedFragment's statics. Saved notes are read back through
 * a fresh MarkStore in marks() and only(), and reopen() builds EditorFragment2 from a row.
 * EventBus messages that other screens send are posted directly.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PreferencesStore;
import app.account.callback.MarkStore;
import app.editor.fragment.EditorActivity;
import app.editor.fragment.EditorFragment2;
import app.editor.fragment.EditorFragment3;
import app.editor.fragment.ExportCallback;
import app.editor.fragment.MarkdownPreviewFragment;
import app.editor.fragment.QuickBarFragment;
import app.editor.fragment.SettingsFragment2;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.ShortCutsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor as a user meets it: a quick note typed in ShortCutsActivity's editor lands in the mark table, reopens in
 * EditorFragment2 (as a notes-list tap opens it) with its text, and its preview renders the Markdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EditorTest.ScriptlessWebView.class)
public class EditorTest {

    /** A WebView whose page script gives no result, as when the page's parser is missing: the preview falls back. */
    @Implements(WebView.class)
    public static class ScriptlessWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Calling super keeps the shadow's record of the last script, which the preview test
            // asserts. The callback then gets the JSON value "null", meaning no result.
            super.evaluateJavascript(script, callback);
            if (callback != null) callback.onReceiveValue("null");
        }
    }

    /** Takes the editor's messages as the main screen would. */
    public static class Recorder {
        /**
         * Holds the title of each SyncMessage delivered while the recorder is registered, in
         * arrival order.
         */
        public final List<String> titles = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(app.page.sync.SyncMessage message) {
            titles.add(message.title);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller started by open(), kept so that closeScreens can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends android.app.Activity> ActivityController<T> open(Class<T> type, android.content.Intent intent) {
        // setup() takes the activity through create, start and resume. The idle runs the work
        // those steps posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c;
    }

    /** Screens left open would still take this test's events (EventBus outlives a test). */
    @org.junit.After
    public void closeScreens() {
        // Screens are destroyed in the order they were opened, including any a test has already
        // finished.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Before
    public void resetStatics() {
        // The app's start (SdkInitThread) initializes Bmob, whose context the app-wide toasts use.
        cn.bmob.v3.Bmob.initialize(app, "");
        // A real display lists at least one mode; Robolectric's lists none, and ThemedActivity takes the last.
        org.robolectric.shadows.ShadowDisplayManager.setSupportedModes(android.view.Display.DEFAULT_DISPLAY,
                org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920)
                        .setRefreshRate(60f).build());
        // Static fields outlive a test in the same JVM, so each one the editor reads is reset.
        // Otherwise one test's theme, language or user would carry into the next.
        ThemedFragment.lastLanguage = null;
        ThemedFragment.lastTheme = null;
        ThemedFragment.fontColor = -1;
        ThemedFragment.isDarkTheme = false;
        ThemedFragment.isFirstLaunch = false;
        ThemedFragment.userName = null;
        ThemedFragment.pageSize = 0;
    }

    /**
     * Searches top-level fragments and one level of child fragments, and returns the first
     * instance. No match fails the test with the class name.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return type.cast(child);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void sleep() {
        // Pauses 50 ms. An interrupt becomes a test failure, so callers need no throws clause.
        try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /**
     * Reads the whole file as UTF-8. An IOException becomes a test failure, so callers need no
     * throws clause.
     */
    private static String read(java.io.File file) {
        try { return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"); } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper();
    }

    /**
     * Opens a fresh MarkStore on the application and loads the "mark" rows. rows is returned right
     * after loadAll, so this depends on onDataLoaded having been called before loadAll returns.
     */
    private List<MarkDate> marks() {
        List<MarkDate> rows = new ArrayList<>();
        MarkStore store = new MarkStore(new ExportCallback() {
            public void onCharaLoaded(List<MarkDate> marks, int code) { }
            public void onDataLoaded(List<MarkDate> marks, int code) { rows.addAll(marks); }
            public void notifyUpdate(boolean success, String action, String table, int code) { }
        });
        store.open(app);
        store.loadAll("mark", 5);
        return rows;
    }

    private EditorActivity typeQuickNote(String title, String text) {
        // No intent is given, so the activity starts as a plain quick note.
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.getTitle_input().setText(title);
        page.content_input.setText(text);
        idle();
        // Back leaves the quick note.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Finishing shows that back left the screen. The saved row that only() finds afterwards
        // shows the note was stored on the way out.
        assertTrue(c.get().isFinishing());
        return page;
    }

    private EditorFragment2 reopen(MarkDate mark) {
        // The arguments a tap in the notes list (MarkDateAdapter.openItem) gives.
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        // The arguments are set before the fragment is committed, so they are in place when it
        // creates its views.
        EditorFragment2 editor = new EditorFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SAVED", true);
        bundle.putBoolean("FROM_FILE", false);
        bundle.putString("FILE_NAME", mark.getTitle());
        bundle.putString("CONTENT", mark.getContent());
        // The id is passed as the decimal string of the row's numeric id.
        bundle.putString("ID", String.valueOf(mark.getId()));
        bundle.putInt("POSITION", 0);
        bundle.putString("onlineId", mark.getOnlineID());
        bundle.putString("tag", mark.getTag());
        bundle.putInt("isOnline", mark.isOnline());
        bundle.putString("Chara", mark.getChara());
        editor.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so its pages exist when it is returned.
        c.get().getSupportFragmentManager().beginTransaction().replace(R.id.rootView, editor).commitNow();
        idle();
        return editor;
    }

    private MarkDate only(String title) {
        MarkDate found = null;
        // Fails on a second row with the same title, because found is then already non-null. The
        // next line fails when there is none.
        for (MarkDate m : marks()) if (title.equals(m.getTitle())) { assertEquals(null, found); found = m; }
        assertNotNull("no note titled " + title, found);
        return found;
    }

    @Test
    public void typedNoteIsSavedReopensAndPreviews() {
        typeQuickNote("Shopping", "# List\n\n- milk");
        MarkDate saved = only("Shopping");
        assertEquals("# List\n\n- milk", saved.getContent());

        EditorFragment2 editor = reopen(saved);
        assertEquals("# List\n\n- milk", editor.getFirstFragment().content_input.getText().toString());
        assertEquals("Shopping", editor.getFirstFragment().getTitle_input().getText().toString());

        // The toolbar's Preview button shows the preview; once its page has loaded, it asks the page's script, then
        // renders with commonmark itself.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_save));
        idle();
        MarkdownPreviewFragment preview = editor.getSecondFragment();
        WebView web = preview.rootView.findViewById(R.id.markdown_content_old);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        // The note's newlines reach the script as escapes inside a JavaScript string: "# List\n\n-
        // milk" is sent as parseMarkdown("# List\\n\\n- milk").
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:parseMarkdown(\"# List\\n\\n- milk\")"));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>List</h1>"));
        assertTrue(html, html.contains("<li>milk</li>"));

        // Save HTML: the page's script hands its HTML over (android.getHtml); "save to the default folder", then the
        // storage grant MainActivity posts, writes it as <title>.html.
        new MarkdownPreviewFragment.HtmlBridge().getHtml("<html><h1>List</h1></html>");
        // In the preview's menu, this item opens the save dialog whose neutral button is pressed
        // next.
        preview.handleMenuItem(new RoboMenuItem(R.id.menu_preview_clear));
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("Save_permission_ok", "html"));
        java.io.File out = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "MarkDownL/Shopping.html");
        // The file appears asynchronously. This polls up to 100 times, sleeping 50 ms and draining
        // the looper each time.
        for (int i = 0; i < 100 && !out.exists(); i++) { sleep(); idle(); }
        idle();
        assertEquals("<html><h1>List</h1></html>", read(out));
    }

    @Test
    public void encryptedNoteIsStoredCipheredAndReadsBackDecrypted() {
        PreferencesStore text = new PreferencesStore(app, "libvText");
        // Both flags are committed before the note is typed, so the save that back triggers stores
        // ciphertext.
        text.editor.putBoolean("safe", true).putBoolean("safe_auto", true).commit();
        typeQuickNote("Secret", "pin 1234");
        MarkDate saved = only("Secret");
        assertNotEquals("pin 1234", saved.getContent());
        // Checking for "1234" as well shows the digits do not appear in the stored text at all,
        // not just that the text differs.
        assertFalse(saved.getContent().contains("1234"));

        EditorFragment2 editor = reopen(saved);
        // Reopening shows the plain text, so the editor decrypts what the row holds.
        assertEquals("pin 1234", editor.getFirstFragment().content_input.getText().toString());
    }

    @Test
    public void emptyNoteIsNotSaved() {
        // Counts rows before and after. A note with an empty title and text adds no row.
        int before = marks().size();
        typeQuickNote("", "");
        assertEquals(before, marks().size());
    }

    @Test
    public void localFileOpensInTheEditorAndBackClosesIt() throws Exception {
        java.io.File file = new java.io.File(app.getCacheDir(), "note.md");
        // The file has a CRLF line break and no final newline. The editor shows "# From a
        // file\nline\n": the \r is gone and the last line also ends in \n.
        java.nio.file.Files.write(file.toPath(), "# From a file\r\nline".getBytes("UTF-8"));
        android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(file));
        ActivityController<cn.lantatra.libv.view.readFileActivity> c = open(cn.lantatra.libv.view.readFileActivity.class, view);
        EditorActivity page = find(c.get(), EditorActivity.class);
        assertEquals("# From a file\nline\n", page.content_input.getText().toString());
        // The editor is the whole screen here, so back closes the activity instead of going back to the main screen.
        Recorder recorder = new Recorder();
        // The recorder is registered only around the back press, so it sees just the messages that
        // press sends.
        org.greenrobot.eventbus.EventBus.getDefault().register(recorder);
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        org.greenrobot.eventbus.EventBus.getDefault().unregister(recorder);
        assertTrue(c.get().isFinishing());
        assertTrue(recorder.titles.contains("edit_quick"));
        assertFalse(recorder.titles.contains("changeStatusBar"));
    }

    @Test
    public void encryptAndDecryptMenuItemsWorkOnTheText() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.content_input.setText("plain words");
        idle();
        // me_save_ok_edit turns the text into ciphertext and translate turns it back. The round
        // trip must give the original words.
        page.handleMenuItem(new RoboMenuItem(R.id.me_save_ok_edit));
        idle();
        String cipher = page.content_input.getText().toString();
        assertNotEquals("plain words", cipher);
        page.handleMenuItem(new RoboMenuItem(R.id.translate));
        idle();
        assertEquals("plain words", page.content_input.getText().toString());
    }

    @Test
    public void undoAndRedoButtons() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.content_input.getText().append("abc");
        idle();
        // No idle is run between the clicks, so undo and redo change the text at once.
        page.rootView.findViewById(R.id.undo).performClick();
        assertEquals("", page.content_input.getText().toString());
        page.rootView.findViewById(R.id.redo).performClick();
        assertEquals("abc", page.content_input.getText().toString());
        // Each change reached the view model the saver reads.
        assertEquals("abc", page.markViewModel.keyword.getValue());
    }

    @Test
    public void quickBarItemInsertsAtTheCursorAndMovesItByItsOffset() {
        // Two rows as InitTask seeds them: title = cursor offset, tag = label, content = text, time = order.
        MarkStore seed = new MarkStore(new ExportCallback() {
            public void onCharaLoaded(List<MarkDate> marks, int code) { }
            public void onDataLoaded(List<MarkDate> marks, int code) { }
            public void notifyUpdate(boolean success, String action, String table, int code) { }
        });
        seed.open(app);
        // Arguments are table, cursor offset "2", label, inserted text, order, then the other
        // fields left empty or 0.
        seed.insertRecord("QuickBar", "2", "H", "# ", "14", "", 0, "");
        seed.insertRecord("QuickBar", "2", "B", "****", "13", "", 0, "");
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.content_input.setText("Hello ");
        page.content_input.setSelection(6);
        QuickBarFragment bar = find(c.get(), QuickBarFragment.class);
        assertEquals(2, bar.adapter.getItemCount());
        // Sorted by order, highest first: "H", then "B".
        RecyclerView.ViewHolder holder = bar.adapter.onCreateViewHolder(bar.recyclerView, 0);
        // Position 1 holds "B" because "H" has the higher order (14 against 13) and is sorted
        // first.
        bar.adapter.onBindViewHolder(holder, 1);
        assertEquals("B", ((android.widget.TextView) holder.itemView.findViewById(R.id.tag)).getText().toString());
        holder.itemView.findViewById(R.id.tag).performClick();
        idle();
        assertEquals("Hello ****", page.content_input.getText().toString());
        // The insert starts at the cursor, position 6. The cursor moves by the entry's offset of
        // 2, to 8, which is between the two pairs of asterisks.
        assertEquals(8, page.content_input.getSelectionStart());
    }

    /**
     * Seeds one QuickBar entry with the given label, inserted text "**", offset "2" and order
     * "13". The activity is opened after seeding so that the bar loads it.
     */
    private QuickBarFragment openQuickBarWith(String label) {
        MarkStore seed = new MarkStore(new ExportCallback() {
            public void onCharaLoaded(List<MarkDate> marks, int code) { }
            public void onDataLoaded(List<MarkDate> marks, int code) { }
            public void notifyUpdate(boolean success, String action, String table, int code) { }
        });
        seed.open(app);
        seed.insertRecord("QuickBar", "2", label, "**", "13", "", 0, "");
        return find(open(ShortCutsActivity.class, null).get(), QuickBarFragment.class);
    }

    /** Long-presses the bar's first entry, which opens its edit dialog. */
    private static androidx.appcompat.app.AlertDialog editFirstEntry(QuickBarFragment bar) {
        // A holder is created and bound directly, which avoids laying out the bar's RecyclerView.
        RecyclerView.ViewHolder holder = bar.adapter.onCreateViewHolder(bar.recyclerView, 0);
        bar.adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tag).performLongClick();
        idle();
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void quickBarEditSavedWithAnEmptyPositionChangesNothing() {
        QuickBarFragment bar = openQuickBarWith("B");
        androidx.appcompat.app.AlertDialog dialog = editFirstEntry(bar);
        ((android.widget.EditText) dialog.findViewById(R.id.cursor)).setText("");
        ((android.widget.EditText) dialog.findViewById(R.id.content)).setText("~~");
        // An empty position field makes the save leave the entry unchanged, even though the
        // dialog's text was changed.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("**", bar.adapter.items.get(0).getContent());
        assertEquals("2", bar.adapter.items.get(0).getTitle());
    }

    @Test
    public void deletingTheLastQuickBarEntryEmptiesTheBar() {
        QuickBarFragment bar = openQuickBarWith("B");
        assertEquals(1, bar.adapter.getItemCount());
        // On this dialog the neutral button deletes the entry.
        editFirstEntry(bar).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, bar.adapter.getItemCount());
    }

    @Test
    public void findHighlightsTextWithBracketsLiterally() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.content_input.setText("see [1] and [1]");
        idle();
        page.handleMenuItem(new RoboMenuItem(R.id.all_chars_replace));
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.tag_name)).setText("[1]");
        // The neutral button highlights matches, while the positive button, used in another test,
        // replaces them.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        android.text.Editable text = page.content_input.getText();
        android.text.style.BackgroundColorSpan[] marks = text.getSpans(0, text.length(), android.text.style.BackgroundColorSpan.class);
        assertEquals(2, marks.length);
        assertEquals("[1]", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void lockInTheQuickNoteTurnsPageSwipingOff() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorFragment3 editor = (EditorFragment3) c.get().getSupportFragmentManager().findFragmentById(R.id.rootView);
        androidx.viewpager2.widget.ViewPager2 pager = editor.getView().findViewById(R.id.editor_viewpager);
        assertTrue(pager.isUserInputEnabled());
        // The preview's lock menu item posts this.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("lock", ""));
        idle();
        assertFalse(pager.isUserInputEnabled());
    }

    @Test
    public void lookSettingsTabWritesThePrefsAndRestylesTheEditor() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        // Tab 1 of the editor is the look-settings page.
        page.tabLayout.getTabAt(1).select();
        idle();
        SettingsFragment2 look = find(c.get(), SettingsFragment2.class);
        ((android.widget.SeekBar) look.rootView.findViewById(R.id.content)).setProgress(20);
        ((android.widget.CheckBox) look.rootView.findViewById(R.id.theme_mode)).setChecked(true);
        ((android.widget.CheckBox) look.rootView.findViewById(R.id.prefirst)).setChecked(true);
        PreferencesStore text = new PreferencesStore(app, "libvText");
        assertEquals(20, text.preferences.getInt("ContentSize", -1));
        assertTrue(text.preferences.getBoolean("WhiteEdit", false));
        assertTrue(new PreferencesStore(app, "libvSettings").preferences.getBoolean("preFirst", false));
        // The expected size in pixels is 20 sp times the scaled density. At a density of 1.0 that
        // is 20 px.
        assertEquals(20f * app.getResources().getDisplayMetrics().scaledDensity, page.content_input.getTextSize(), 0.01f);
        assertEquals(android.graphics.Color.WHITE, page.content_input.getCurrentTextColor());
        // The preview page is rebuilt with the new size.
        assertTrue(new java.io.File(text.preferences.getString("mark", "")).exists());
    }

    @Test
    public void copyFindReplaceAndClearMenuItems() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.content_input.setText("red fox, red hen");
        idle();
        // The copy item puts the whole text on the system clipboard as the first item of the
        // primary clip.
        page.handleMenuItem(new RoboMenuItem(R.id.all_copy));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("red fox, red hen", clip.getPrimaryClip().getItemAt(0).getText().toString());

        page.handleMenuItem(new RoboMenuItem(R.id.all_chars_replace));
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.tag_name)).setText("red");
        ((android.widget.EditText) dialog.findViewById(R.id.tag_pri)).setText("blue");
        // The positive button replaces every occurrence: both "red"s become "blue".
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("blue fox, blue hen", page.content_input.getText().toString());

        page.handleMenuItem(new RoboMenuItem(R.id.all_del));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", page.content_input.getText().toString());
        // The toast text comes from the default English resources.
        assertEquals("Cleared", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportAsMarkdownWritesTheNoteIntoMarkDownL() {
        ActivityController<ShortCutsActivity> c = open(ShortCutsActivity.class, null);
        EditorActivity page = find(c.get(), EditorActivity.class);
        page.getTitle_input().setText("Trip");
        page.content_input.setText("day 1");
        idle();
        // This item opens the export dialog. Its neutral button saves to the default folder, which
        // is the MarkDownL folder checked below.
        page.handleMenuItem(new RoboMenuItem(R.id.action_look));
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // MainActivity asks for storage access on "fileAuto" and answers with this once it is granted.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("Save_permission_ok", "md"));
        java.io.File out = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "MarkDownL/Trip.md");
        // The file appears asynchronously. This polls up to 100 times, sleeping 50 ms and draining
        // the looper each time.
        for (int i = 0; i < 100 && !out.exists(); i++) { sleep(); idle(); }
        idle();
        // The file holds only the note's text. The title serves as the file name, Trip.md.
        assertEquals("day 1", read(out));
    }
}
