/*
 * Writes a passage through PassageStore.insertPassage into a DatabaseHolder built with only a
 * version number, as the import code does. It reads the passage back through templates("passage")
 * and checks that the title, both classifications, the content and the timestamp come back as
 * written. It then inserts a book row tagged Inbox directly, sets its cover through the static
 * DatabaseHolder.update, and checks that one row changed and the new path reads back. The holder
 * is closed at the end.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import cn.lantatra.libv.data.Template;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import storage.PassageStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHolderTest {
    @Test
    public void importedPassageReadsBackAsTemplateAndBookCoverIsSet() {
        // As PassageImportActivity/PassageImportService do it: DatabaseHolder(3) with no context.
        DatabaseHolder holder = new DatabaseHolder(3);
        PassageStore.insertPassage(holder, null, "2024-01-02(100000)", "Inbox", "shared text",
                "2024-01-02 10:00:00", "undefined", 0, "General", 0, "", "", 1704189600000L, 0);

        List<Template> passages = holder.templates("passage");
        assertEquals(1, passages.size());
        Template t = passages.get(0);
        assertEquals("2024-01-02(100000)", t.getTitle());
        assertEquals("Inbox", t.getMainClassification());
        assertEquals("General", t.getSubClassification());
        assertEquals("shared text", t.getContent());
        // The long millisecond timestamp passed to insertPassage comes back unchanged.
        assertEquals(1704189600000L, t.getTimestamp());

        // CoverChooseActivity: DatabaseHolder.update("book", cover, bookId).
        ContentValues inbox = new ContentValues();
        inbox.put("tag", "Inbox");
        long book = holder.getWritableDatabase().insert("book", null, inbox);
        ContentValues cover = new ContentValues();
        cover.put("cover", "/covers/1.png");
        // update returns the count of rows changed, 1 for the row just inserted; the long row id
        // from insert is narrowed to int for it.
        assertEquals(1, DatabaseHolder.update("book", cover, (int) book));
        try (Cursor c = holder.getReadableDatabase().rawQuery("select cover from book", null)) {
            // The book table holds only this row, so the first row is the one that was updated.
            c.moveToFirst();
            assertEquals("/covers/1.png", c.getString(0));
        }
        holder.close();
    }
}
