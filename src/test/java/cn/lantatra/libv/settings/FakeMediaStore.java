/*
 * Stands in for the MediaStore provider during Robolectric tests. install registers it under
 * MediaStore's authority and gives the shadow content resolver one output stream supplier per
 * slot. Each insert builds root/relative_path/_display_name, creates its folders, appends the File
 * and returns a Uri ending in that file's index. openOutputStream on that Uri then reaches the
 * matching supplier, which opens the file. install must run before any insert, and suppliers exist
 * only for indexes 0 to SLOTS - 1.
 */
package cn.lantatra.libv.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The MediaStore Downloads table as the export uses it: each insert is a file at
 * root/relative_path/_display_name, written through openOutputStream.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Suppliers are registered per Uri, so each insert needs its own slot; exporting three notes
     * uses slots 0, 1 and 2.
     */
    static final int SLOTS = 16;
    final List<File> files = new ArrayList<>();
    File root;

    static FakeMediaStore install(File root) {
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        store.root = root;
        ShadowContentResolver resolver = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        for (int i = 0; i < SLOTS; i++) {
            final int slot = i;
            resolver.registerOutputStreamSupplier(uriOf(i), () -> {
                try {
                    // The file is looked up when the stream is opened, so inserts made after
                    // install still resolve; opening a slot with no insert yet throws from get.
                    return new FileOutputStream(store.files.get(slot));
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        return store;
    }

    static Uri uriOf(int slot) {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("" + slot).build();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // relative_path and _display_name are the MediaStore columns the export fills; missing
        // folders are created here.
        File dir = new File(root, values.getAsString("relative_path"));
        dir.mkdirs();
        files.add(new File(dir, values.getAsString("_display_name")));
        // The new file's index, e.g. the first insert returns .../0, which is the Uri of the
        // supplier for slot 0.
        return uriOf(files.size() - 1);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row updated and stores nothing.
        return 1;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
