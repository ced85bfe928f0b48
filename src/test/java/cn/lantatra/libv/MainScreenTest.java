/*
 * Starts MainActivity under Robolectric with one display mode and Bmob initialized, then drives
 * the main screen through its fragments, dialogs, RecyclerViews and EventBus messages. start
 * builds and resumes an activity and records its controller for tearDown. It also waits for
 * InitTask threads and drains the main looper, and nearly every test begins there. Helpers force a
 * layout to find a row by its text, read the latest toast, and answer the latest input dialog. The
 * tests cover filtering by book, character and search, adding and deleting notes, books and
 * characters, exports and pickers, member sync, fast-mode clipboard notes, locks, the recording
 * notification, recreation and a restart.
 */
package cn.lantatra.libv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.account.TestAccounts;
import app.editor.fragment.InitTask;
import app.editor.fragment.PinLockFragment;
import app.notes.core.fragment.FingerprintFragment;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobCloud;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.lantatra.libv.bean.Mark;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.BookListFragment;
import cn.lantatra.libv.view.MainFragment;
import cn.lantatra.libv.view.MarkFragment;
import com.andrognito.pinlockview.PinLockView;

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
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen, behind Libv's check (a plain Application, as the README's start shows). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainScreenTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
        // The activity reads its switches from this file, so tests write fast, PIN, fingerprint
        // and notification_record here before calling start.
        settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
    }

    /**
     * A test may start several activities, and each one's controller lands here so tearDown
     * reaches them all.
     */
    private final List<org.robolectric.android.controller.ActivityController<MainActivity>> started = new ArrayList<>();

    @org.junit.After
    public void tearDown() {
        // Stopping unregisters the screens from the app-wide EventBus, so no later test reaches them.
        for (org.robolectric.android.controller.ActivityController<MainActivity> controller : started) controller.pause().stop().destroy();
    }

    private MainActivity start() throws InterruptedException {
        // setup carries the activity through create, start and resume; the controller is kept so
        // tearDown can stop and destroy it.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        // InitTask seeds the default book and the intro note on its own thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof InitTask) thread.join();
        // Draining after the join lets whatever the threads posted reach the screen before the
        // test looks at it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(MainActivity activity, int container) {
        // Returns the fragment now in the given container, or null if it holds none.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static List<String> titles(MarkFragment marks) {
        List<String> titles = new ArrayList<>();
        for (MarkDate mark : marks.adapter.items) titles.add(mark.getTitle());
        return titles;
    }

    /** Lays the list out on a phone-sized screen, so its rows exist as views. */
    private static void layOut(RecyclerView list) {
        // Exact 1080 by 1920 specs force a full measure and layout, so the RecyclerView binds the
        // rows that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Only bound rows are searched, so a text further down than one screen is not found. The first
     * matching row is clicked and the looper drained.
     */
    private static void click(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = findText(list.getChildAt(i), text);
            if (title != null) {
                title.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No bound row carried the text, so the test stops with the text it looked for.
        throw new AssertionError("no row " + text);
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares any CharSequence by its characters, so styled text still matches.
        // The search is depth-first, and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String toast() {
        // Reads the text view of the most recent toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(2131296744);
        // Typing into the dialog's field and pressing its positive button confirms every input
        // dialog these tests open.
        input.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notesListFollowsBookCharacterAndSearch() throws Exception {
        MainActivity activity = start();
        MainFragment main = (MainFragment) shown(activity, R.id.container);
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // A fresh start lists only the intro note.
        assertEquals(List.of(app.getString(R.string.intro_title)), titles(marks));

        // Work gets the character Draft. Minutes has character Final and Garden sits in Life, so
        // the book filter drops Garden and the character filter then drops Minutes.
        main.database.insertBook("Work", "Work", "1");
        main.database.insertChara("Work", "Draft", "Draft", "2");
        main.database.insertRecord("mark", "Plan", "Work", "plan", "2026-12-01 10:00:00", "undefined", 0, "Draft");
        main.database.insertRecord("mark", "Minutes", "Work", "minutes", "2026-12-02 10:00:00", "undefined", 0, "Final");
        main.database.insertRecord("mark", "Garden", "Life", "garden", "2026-12-03 10:00:00", "undefined", 0, "Draft");

        // The refresh button opens the book list in the drawer; a book's row filters the notes.
        marks.refreshButton.performClick();
        ShadowLooper.idleMainLooper();
        BookListFragment books = (BookListFragment) shown(activity, R.id.framelayout);
        click(books.recyclerView, "Work");
        // Minutes, with the later time, comes before Plan, and Garden, from another book, is gone.
        assertEquals(List.of("Minutes", "Plan"), titles(marks));

        // The book's characters are listed under it; one of them narrows the list.
        click(main.mRecyclerView, "Draft");
        // Plan is the only note both in Work and under Draft.
        assertEquals(List.of("Plan"), titles(marks));

        // A search that matches nothing shows the empty state.
        marks.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.searchMark));
        // The search dialog is answered like any other input dialog.
        answer("nothing like this");
        assertEquals(0, marks.adapter.items.size());
        // An empty result shows the empty-state view instead of rows.
        assertEquals(View.VISIBLE, marks.emptyList.getVisibility());
    }

    @Test
    public void addOpensTheEditorAndMultiSelectDeletes() throws Exception {
        MainActivity activity = start();
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The add button puts the editor into the note container.
        marks.addFab.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mark_fragment_container) instanceof app.editor.fragment.EditorFragment);

        // Long-press starts selection. "Delete" also deletes the cloud copy, which a note never synced has not: it stays.
        marks.adapter.checkedItems.put(0, marks.adapter.items.get(0));
        marks.adapter.selecting = true;
        marks.deleteFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The intro note was never synced, so its cloud delete fails. The note stays, and the
        // failure toast appears.
        assertEquals(1, marks.adapter.items.size());
        assertEquals(app.getString(R.string.libv_delete_failed), toast());
        // "Delete here only" removes it from the device.
        marks.adapter.checkedItems.put(0, marks.adapter.items.get(0));
        // The neutral button chosen next deletes from the device only.
        marks.deleteFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, marks.adapter.items.size());
        // The list must still be empty after the handler processes message 4, so the note is gone
        // from storage and not only from the adapter.
        marks.uiHandler.sendEmptyMessage(4);
        ShadowLooper.idleMainLooper();
        assertEquals(0, marks.adapter.items.size());
    }

    @Test
    public void addButtonHidesWhileTheListScrollsDown() throws Exception {
        MainActivity activity = start();
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        androidx.coordinatorlayout.widget.CoordinatorLayout parent = (androidx.coordinatorlayout.widget.CoordinatorLayout) marks.addFab.getParent();
        cn.lantatra.libv.commom.ScrollAwareBehavior behavior = (cn.lantatra.libv.commom.ScrollAwareBehavior)
                ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) marks.addFab.getLayoutParams()).getBehavior();
        // A 30-pixel downward scroll goes straight to the button's behavior. The one-second idle
        // lets the hide finish before visibility is read.
        behavior.onNestedScroll(parent, marks.addFab, marks.recyclerView, 0, 30, 0, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, marks.addFab.getVisibility());
        // An upward scroll shows the button again without any idling.
        behavior.onNestedScroll(parent, marks.addFab, marks.recyclerView, 0, -30, 0, 0);
        assertEquals(View.VISIBLE, marks.addFab.getVisibility());
    }

    @Test
    public void booksAreAddedRenamedAndDeletedButTempStays() throws Exception {
        MainActivity activity = start();
        ((MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).refreshButton.performClick();
        ShadowLooper.idleMainLooper();
        BookListFragment books = (BookListFragment) shown(activity, R.id.framelayout);
        books.fab.performClick();
        // The new-book dialog's confirm button reads OK.
        assertEquals("OK", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        answer("Travel");
        assertTrue(bookNames(books).contains("Travel"));
        layOut(books.recyclerView);
        // A long-press on the new row opens the edit dialog, which raises the keyboard; cancelling
        // it must close the keyboard again.
        findText(books.recyclerView, "Travel").performLongClick();
        cancelClosesKeyboard();
        // Calling showEditDialog directly has to behave the same as the long-press.
        books.bookAdapter.showEditDialog(books.bookAdapter.books.get(bookNames(books).indexOf("Travel")));
        cancelClosesKeyboard();

        books.bookAdapter.showEditDialog(books.bookAdapter.books.get(bookNames(books).indexOf("Travel")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xiugai)).setText("Trips");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bookNames(books).contains("Trips"));

        books.bookAdapter.showEditDialog(books.bookAdapter.books.get(bookNames(books).indexOf("Trips")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!bookNames(books).contains("Trips"));

        MainFragment main = (MainFragment) shown(activity, R.id.container);
        main.database.insertBook("Temp", "Temp", "5");
        // Temp is inserted straight into the database, so the list is reloaded before its row can
        // be looked up.
        books.markPresenter.loadAll("book", 2);
        books.bookAdapter.showEditDialog(books.bookAdapter.books.get(bookNames(books).indexOf("Temp")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting Temp is refused with the cannot_delete toast, and the book stays.
        assertEquals(app.getString(R.string.cannot_delete), toast());
        assertTrue(bookNames(books).contains("Temp"));
    }

    private static List<String> bookNames(BookListFragment books) {
        List<String> names = new ArrayList<>();
        for (cn.lantatra.libv.bean.MarkBook book : books.bookAdapter.books) names.add(book.getContent());
        return names;
    }

    @Test
    public void charactersAreAddedRenamedAndDeleted() throws Exception {
        MainActivity activity = start();
        MainFragment main = (MainFragment) shown(activity, R.id.container);
        // tv_new_chara opens a name dialog answered the same way as the book one.
        main.tv_new_chara.performClick();
        answer("Outline");
        assertTrue(charaNames(main).contains("Outline"));

        click(main.mRecyclerView, "Outline");
        layOut(main.mRecyclerView);
        // The long-press goes to the mark_character1 view inside the row, found by the character's
        // adapter position after a fresh layout.
        main.mRecyclerView.findViewHolderForAdapterPosition(charaNames(main).indexOf("Outline")).itemView.findViewById(R.id.mark_character1).performLongClick();
        cancelClosesKeyboard();

        main.mRecyclerView.findViewHolderForAdapterPosition(charaNames(main).indexOf("Outline")).itemView.findViewById(R.id.mark_character1).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xiugai)).setText("Plot");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(charaNames(main).contains("Plot"));

        // The rename rebinds the rows, so the list is laid out again before the view holder is
        // looked up.
        layOut(main.mRecyclerView);
        main.mRecyclerView.findViewHolderForAdapterPosition(charaNames(main).indexOf("Plot")).itemView.findViewById(R.id.mark_character1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!charaNames(main).contains("Plot"));
    }

    private org.robolectric.shadows.ShadowInputMethodManager keyboard() {
        // Robolectric's shadow of the input method manager reports whether the soft keyboard is
        // showing.
        return org.robolectric.Shadows.shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /** Cancels the latest edit dialog, which opened the keyboard: the keyboard closes with it. */
    private void cancelClosesKeyboard() {
        // Idling first lets the dialog's request to show the keyboard take effect before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(keyboard().isSoftInputVisible());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!keyboard().isSoftInputVisible());
    }

    private static List<String> charaNames(MainFragment main) {
        List<String> names = new ArrayList<>();
        for (cn.lantatra.libv.bean.MarkCharacter chara : main.markAdapter.characters) names.add(chara.getContent());
        return names;
    }

    @Test
    public void aBookIsExportedThroughTheSaveDialog() throws Exception {
        MainActivity activity = start();
        ((MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).refreshButton.performClick();
        ShadowLooper.idleMainLooper();
        BookListFragment books = (BookListFragment) shown(activity, R.id.framelayout);
        // group1 is the stock book's name; clicking its row and then its icon opens the export
        // dialog.
        String book = app.getString(R.string.group1);
        click(books.recyclerView, book);
        ((View) findText(books.recyclerView, book).getParent()).findViewById(R.id.mark_book_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        MainFragment main = (MainFragment) shown(activity, R.id.container);
        // The export writes the catalogue to main.exportPath. It starts with "Catalogue:" and
        // lists the intro note.
        java.io.File catalogue = new java.io.File(main.exportPath);
        String text = new String(java.nio.file.Files.readAllBytes(catalogue.toPath()), "UTF-8");
        assertTrue(text.startsWith("Catalogue:") && text.contains(app.getString(R.string.intro_title)));

        // "Save to folder" asks for a place to save; the catalogue is copied there.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Saving asks for a new document whose suggested title is the book name plus .txt.
        assertEquals(android.content.Intent.ACTION_CREATE_DOCUMENT, ask.getAction());
        assertEquals(book + ".txt", ask.getStringExtra(android.content.Intent.EXTRA_TITLE));
        java.io.File chosen = new java.io.File(app.getCacheDir(), "chosen.txt");
        // The chosen place is a cache file URI. The catalogue's bytes are copied there, and the
        // temporary catalogue file is then removed.
        shadowOf(activity).receiveResult(ask, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(chosen)));
        assertEquals(text, new String(java.nio.file.Files.readAllBytes(chosen.toPath()), "UTF-8"));
        assertTrue(!catalogue.exists());
    }

    @Test
    public void aCustomFontIsPickedAndStoredForThePreview() throws Exception {
        MainActivity activity = start();
        // The message titled ttf with "true" makes the activity ask for a file through
        // GET_CONTENT.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("ttf", "true"));
        android.content.Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, ask.getAction());
        java.io.File font = new java.io.File(app.getCacheDir(), "picked.ttf");
        java.nio.file.Files.write(font.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(ask, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(font)));
        // The picked font is copied and its path stored under ttf in libvText. The stored file's 3
        // bytes match the picked one.
        String stored = app.getSharedPreferences("libvText", Context.MODE_PRIVATE).getString("ttf", "");
        assertEquals(3, new java.io.File(stored).length());
        assertEquals(app.getString(R.string.FileImportSuccessfully), toast());
    }

    /**
     * Collects the message text of every AddPicOk message; EventBus calls the subscriber method,
     * so it is public.
     */
    public static class PictureListener {
        final List<String> reported = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(app.page.sync.SyncMessage message) {
            if (message.title.equals("AddPicOk")) reported.add(message.message);
        }
    }

    @Test
    public void aPickedPictureIsCopiedAndReportedToTheEditor() throws Exception {
        MainActivity activity = start();
        PictureListener listener = new PictureListener();
        List<String> reported = listener.reported;
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        // AddPic makes the activity start a picker with ACTION_PICK.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("AddPic", ""));
        android.content.Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, ask.getAction());
        java.io.File picture = new java.io.File(app.getCacheDir(), "picked.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{9, 8, 7, 6});
        shadowOf(activity).receiveResult(ask, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        // The listener is unregistered before the assertions, so a failure does not leave it
        // subscribed for later tests.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
        assertEquals(1, reported.size());
        // Exactly one AddPicOk arrives, and its message is the path of a copy holding the
        // picture's 4 bytes.
        assertEquals(4, new java.io.File(reported.get(0)).length());
    }

    /** A note of the member's account as another device saves it to the cloud. */
    private static void cloudNote(BmobUser user, String title) {
        // The note is saved directly through Bmob with the user set, so the account's sync can
        // find it; the save's result is not awaited.
        Mark note = new Mark();
        note.setTitle(title);
        note.setContent(title);
        note.setBook("Default");
        note.setUser(user);
        note.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
    }

    private static void sync(MarkFragment marks, String title) throws InterruptedException {
        // The sync item is triggered as a tap would. Up to 200 rounds of 20 ms, about four
        // seconds, then wait for the title to appear.
        marks.toolbar.getMenu().performIdentifierAction(R.id.sync, 0);
        for (int i = 0; i < 200 && !titles(marks).contains(title); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(titles(marks).contains(title));
    }

    @Test
    public void aMemberSyncsTheCloudNotesAgainAfterAPass() throws Exception {
        Bmob.initialize(app, "");
        BmobUser user = TestAccounts.signUp("member", "pw");
        // The VIP field is set to the user's own object id before the activity starts.
        BmobCloud.update("_User", user.getObjectId(), java.util.Map.of("VIP", user.getObjectId())); // a member, as the server grants it
        cloudNote(user, "From the web");
        MarkFragment marks = (MarkFragment) start().getSupportFragmentManager().findFragmentByTag("f0");
        // The first Sync after start brings the web note down.
        sync(marks, "From the web");
        // A note another device adds later comes down with the next Sync.
        cloudNote(user, "From the tablet");
        sync(marks, "From the tablet");
    }

    @Test
    public void clipboardTextBecomesANoteInFastMode() throws Exception {
        // commit writes synchronously, so the setting is stored before the activity reads it.
        settings.edit().putBoolean("fast", true).commit();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before start, so fast mode finds the text while the activity
        // starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "remember the milk"));
        MainActivity activity = start();
        ShadowLooper.idleMainLooper();
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        boolean saved = false;
        for (MarkDate mark : marks.adapter.items) saved |= mark.getContent().equals("remember the milk");
        assertTrue(saved);
        // The clip text is also stored as oldClip.
        assertEquals("remember the milk", settings.getString("oldClip", ""));
    }

    @Test
    public void locksComeBeforeTheMainScreen() throws Exception {
        // A six-digit PIN is set, and the pad is then pressed digit by digit through its digit
        // text views.
        settings.edit().putBoolean("PIN", true).putString("pin_key", "123456").commit();
        MainActivity activity = start();
        assertTrue(shown(activity, R.id.container) instanceof PinLockFragment);
        PinLockView pad = activity.findViewById(R.id.pin_lock_view);
        // A wrong last digit gives the mismatch toast and leaves the lock in place.
        for (char digit : "123450".toCharArray()) findText(pad, String.valueOf(digit)).performClick();
        assertEquals(app.getString(R.string.pin_mismatch), toast());
        for (char digit : "123456".toCharArray()) findText(pad, String.valueOf(digit)).performClick();
        ShadowLooper.idleMainLooper();
        // The right six digits replace the lock with the main screen.
        assertTrue(shown(activity, R.id.container) instanceof MainFragment);

        // Both locks on, and no fingerprint to check: the PIN is asked.
        settings.edit().putBoolean("fingerprint", true).commit();
        // With both switches on but no fingerprint hardware, a new start shows the PIN lock again.
        assertTrue(shown(start(), R.id.container) instanceof PinLockFragment);
        android.hardware.fingerprint.FingerprintManager fingerprints = app.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(fingerprints);
        // Hardware present and one enrolled fingerprint make the fingerprint screen come first,
        // and a successful match opens the main screen.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        activity = start();
        assertTrue(shown(activity, R.id.container) instanceof FingerprintFragment);
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, R.id.container) instanceof MainFragment);
    }

    @Test
    public void shortcutNotificationWhenRecordingIsOn() throws Exception {
        settings.edit().putBoolean("notification_record", true).commit();
        start();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and the intent of notification 1 opens
        // ShortCutsActivity.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(cn.lantatra.libv.view.ShortCutsActivity.class.getName(),
                shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rotatingKeepsOneMainScreen() throws Exception {
        start();
        // recreate rebuilds the activity as a rotation would, and the restored fragments must not
        // gain a second main fragment.
        MainActivity activity = started.get(0).recreate().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof InitTask) thread.join();
        ShadowLooper.idleMainLooper();
        // Counting every fragment in the container catches a duplicate that findFragmentById alone
        // would hide.
        long mains = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count();
        assertEquals(1, mains);
        assertTrue(shown(activity, R.id.container) instanceof MainFragment);
    }

    @Test
    public void deletingTheLastBookEmptiesTheListAndShowsTheTip() throws Exception {
        MainActivity activity = start();
        // Without the stock book, which the delete button does not remove, so the user's book is the only one.
        ((MainFragment) shown(activity, R.id.container)).database.deleteWhere("book", "tag", app.getString(R.string.group1), "Pic", "null");
        ((MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).refreshButton.performClick();
        ShadowLooper.idleMainLooper();
        BookListFragment books = (BookListFragment) shown(activity, R.id.framelayout);
        books.fab.performClick();
        answer("Travel");
        // Travel is now the only book.
        assertEquals(List.of("Travel"), bookNames(books));

        books.bookAdapter.showEditDialog(books.bookAdapter.books.get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), bookNames(books));
        // With no books left, the tip view is shown.
        assertEquals(View.VISIBLE, books.emptyTips.getVisibility());
    }

    @Test
    public void aChosenBookStillListsAllItsNotesAfterARestart() throws Exception {
        MainActivity activity = start();
        MainFragment main = (MainFragment) shown(activity, R.id.container);
        // Work is given two notes and then chosen in the drawer.
        main.database.insertBook("Work", "Work", "1");
        main.database.insertRecord("mark", "Plan", "Work", "plan", "2026-12-01 10:00:00", "undefined", 0, "Draft");
        main.database.insertRecord("mark", "Minutes", "Work", "minutes", "2026-12-02 10:00:00", "undefined", 0, "Final");
        ((MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).refreshButton.performClick();
        ShadowLooper.idleMainLooper();
        click(((BookListFragment) shown(activity, R.id.framelayout)).recyclerView, "Work");

        // A second start must still list both of Work's notes, the later time first.
        MarkFragment marks = (MarkFragment) start().getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(List.of("Minutes", "Plan"), titles(marks));
    }
}
