/*
 * Opens a brand-new DatabaseHelper at version 17 under Robolectric and counts how many of six
 * named tables sqlite_master lists, so any table the create path leaves out drops the count below
 * 6.
 */
package app.page.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Tests start behind Libv's tamper check: a plain Application hosts them.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {
    @Test
    public void freshInstallCreatesTheSixTables() {
        // No database file exists yet, so getWritableDatabase runs the helper's create path rather
        // than an upgrade.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), 17).getWritableDatabase();
        // The in comparison is case-sensitive, so "Chara" and "QuickBar" must match the created
        // names exactly.
        try (Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name in"
                + " ('mark','todo','flag','book','Chara','QuickBar')", null)) {
            c.moveToFirst();
            assertEquals(6, c.getInt(0));
        }
    }
}
