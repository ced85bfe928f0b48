/*
 * Drives MainActivity's folder import end to end under Robolectric. A ContentProvider serves a
 * cache folder holding two markdown files and a subfolder as a documents tree. A TREE message on
 * EventBus makes the activity ask for a tree, and the test answers with that tree's URI. The test
 * then checks the toast's file count and, after a refresh, that the notes list holds each file's
 * text under its file name. The static folder field hands the directory to the provider, so it is
 * set before the provider is ever queried.
 */
package cn.lantatra.libv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.Display;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import app.page.sync.SyncMessage;
import cn.bmob.v3.Bmob;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.MarkFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's "TREE" folder import: every file of the picked folder becomes a note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderImportTest {
    /**
     * Robolectric creates the provider itself, so the folder reaches it through this static field
     * rather than a constructor.
     */
    static File folder;

    /** The picked folder as a documents provider would serve it: two files and a subfolder. */
    public static class Folder extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow the caller's projection, whatever it asks for.
            MatrixCursor rows = new MatrixCursor(projection);
            // A children query returns one row per entry, sub included, holding only the name.
            // That fits only a one-column projection, and the name then serves as each child's
            // document id.
            if (uri.getPath().endsWith("/children")) {
                for (String name : folder.list()) rows.addRow(new Object[]{name});
                return rows;
            }
            // Any other URI is a single document whose id is the file name the children rows gave
            // out.
            File file = new File(folder, DocumentsContract.getDocumentId(uri));
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Only the subfolder reports the directory type, which lets the import skip it.
                // Every other column gets the file name, which becomes the note's title.
                if (projection[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE)) row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "text/markdown";
                else row[i] = file.getName();
            }
            rows.addRow(row);
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The importer reads each note's text through this read-only descriptor on the named
            // file.
            return ParcelFileDescriptor.open(new File(folder, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void everyFileOfThePickedFolderBecomesANote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
        folder = new File(app.getCacheDir(), "picked");
        // mkdirs creates picked and sub in one call, so the folder exists before the two files are
        // written into it.
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "a.md").toPath(), "# A".getBytes("UTF-8"));
        Files.write(new File(folder, "b.md").toPath(), "# B".getBytes("UTF-8"));
        // The provider is registered under the authority test.folder, the same one the tree URI
        // below names.
        Robolectric.setupContentProvider(Folder.class, "test.folder");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for every running InitTask thread to finish, then drains the main looper so
        // whatever they posted is handled first.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof app.editor.fragment.InitTask) thread.join();
        ShadowLooper.idleMainLooper();
        // The TREE message is what makes the activity launch the folder picker checked next.
        EventBus.getDefault().post(new SyncMessage("TREE", ""));
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        // The children query ignores which document it is asked about, so the root id lists the
        // picked folder itself.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.folder", "root");
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(tree));
        // The count ends in :2, the two files; the subfolder adds nothing.
        assertEquals(app.getString(R.string.add) + "/All:2",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        // The notes list (the default book) shows them after a pull to refresh.
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // onRefresh reloads the notes from the database, so the imported rows become adapter
        // items.
        marks.onRefresh();
        ShadowLooper.idleMainLooper();
        java.util.Map<String, String> listed = new java.util.HashMap<>();
        // Titles are file names, and each content is the file text with a newline appended, as "#
        // A" becomes "# A\n".
        for (MarkDate mark : marks.adapter.items) listed.put(mark.getTitle(), mark.getContent());
        assertEquals("# A\n", listed.get("a.md"));
        assertEquals("# B\n", listed.get("b.md"));
        // Unregistering keeps this activity from receiving EventBus messages that later tests
        // post.
        EventBus.getDefault().unregister(activity);
    }
}
