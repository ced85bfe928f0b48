/*
 * Robolectric test of CalendarHelper against FakeCalendarProvider, which setUp registers under the
 * calendar authority before each test. The provider keeps calendars, events and reminders in an
 * in-memory SQLite database. It adds a column the first time an insert names it, so the helper may
 * write any CalendarContract fields. The test adds two events, then checks the calendar count, the
 * event rows and which row a delete by description removes.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The calendar event of a dated todo, against an in-memory calendar provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarHelperTest {
    /** Calendar provider for the test: one SQLite table per first path segment, any columns. */
    public static class FakeCalendarProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that lasts only as long as this provider.
            db = SQLiteDatabase.create(null);
            // Each table starts with only _id; any other column is added by columns() on insert.
            for (String t : new String[]{"calendars", "events", "reminders"}) db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            return true;
        }

        /**
         * Adds each key as an untyped column; SQLite then stores each value under its own type.
         */
        private void columns(String table, ContentValues values) {
            for (String key : values.keySet()) {
                try {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key + "\"");
                } catch (android.database.SQLException alreadyThere) {
                }
            }
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The first path segment names the table, so a uri ending in events reads the events
            // table; grouping is not used.
            return db.query(uri.getPathSegments().get(0), p, s, a, null, null, o);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            columns(table, values);
            // Returns the uri with the new row id appended, which is how callers get the id of the
            // new row.
            return ContentUris.withAppendedId(uri, db.insert(table, null, values));
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            // Deletes by the id at the end of the uri and ignores the selection; a uri without a
            // trailing id matches no row.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        /**
         * Updates change nothing and report zero rows.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    private Cursor events() {
        return context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, "_id");
    }

    @Test
    public void addMakesALocalCalendarAndATenMinuteEventAndDeleteRemovesOnlyItsDescription() {
        // 1_900_000_000_000 ms plus ten minutes (600_000 ms) gives the DTEND checked below; the
        // final true gives this event a daily RRULE.
        CalendarHelper.addEvent(context, "Dentist「Libv Todo」", "Dentist", 1_900_000_000_000L, 0, true);
        // Starts where the first event ends; false leaves RRULE null.
        CalendarHelper.addEvent(context, "Call mum「Libv Todo」", "Call mum", 1_900_000_600_000L, 0, false);
        // One calendar was created for both events.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = events()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Dentist「Libv Todo」", c.getString(c.getColumnIndex(CalendarContract.Events.TITLE)));
            assertEquals(1_900_000_600_000L, c.getLong(c.getColumnIndex(CalendarContract.Events.DTEND)));
            assertEquals("FREQ=DAILY", c.getString(c.getColumnIndex(CalendarContract.Events.RRULE)));
            c.moveToNext();
            assertNull(c.getString(c.getColumnIndex(CalendarContract.Events.RRULE)));
        }

        // Removes the row described "Dentist"; the empty-string call after it removes nothing,
        // since one row remains.
        CalendarHelper.deleteEventsByDescription(context, "Dentist");
        CalendarHelper.deleteEventsByDescription(context, "");
        try (Cursor c = events()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Call mum", c.getString(c.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
        }
    }
}
