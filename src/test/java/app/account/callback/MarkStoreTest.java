package app.account.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.editor.fragment.ExportCallback;

import cn.lantatra.libv.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each store job through MarkStore, called with the arguments the screens pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkStoreTest {
    /** What a screen's ExportCallback receives (MarkStore reuses its list, so each answer is copied). */
    static final class Screen implements ExportCallback {
        List<MarkDate> data = new ArrayList<>();
        List<MarkDate> chara = new ArrayList<>();
        int dataCode = -1;
        int charaCode = -1;
        final List<String> notices = new ArrayList<>();

        @Override
        public void onCharaLoaded(List<MarkDate> marks, int code) {
            chara = new ArrayList<>(marks);
            charaCode = code;
        }

        @Override
        public void onDataLoaded(List<MarkDate> marks, int code) {
            data = new ArrayList<>(marks);
            dataCode = code;
        }

        @Override
        public void notifyUpdate(boolean success, String action, String table, int code) {
            notices.add(success + " " + action + " " + table + " " + code);
        }
    }

    private Screen screen;
    private JsBridge store;

    @Before
    public void open() {
        screen = new Screen();
        store = new MarkStore(screen);
        store.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        ((MarkStore) store).dbHelper.close();
    }

    @Test
    public void markIsAddedListedUpdatedFoundAndDeleted() {
        // The editor's save (DocumentSaver): title, book, content, date, onlineId, isOnline, character.
        store.insertRecord("mark", "Plan", "Work", "# plan", "2024-01-02 10:00:00", "undefined", 0, "Me");
        store.insertRecord("mark", "Diary", "Home", "today", "2024-01-03 10:00:00", "undefined", 0, "Me");
        assertEquals("true insertDate mark 0", screen.notices.get(0));

        // The notes list, newest first (MarkFragment: queryAllPaged("mark", 0, offset, byTime)).
        store.queryAllPaged("mark", 0, 0, true);
        assertEquals(2, screen.data.size());
        MarkDate diary = screen.data.get(0);
        assertEquals("Diary", diary.title);
        assertEquals("Home", diary.tag);
        assertEquals("undefined", diary.onlineID);
        MarkDate plan = screen.data.get(1);

        // Re-saving an opened note keeps its id (updateRecord by id).
        store.updateRecord("mark", plan.id, "Plan B", "# plan b", "Work", "2024-01-04 10:00:00", "undefined", 0, "Me");
        assertEquals("true updateData mark 0", screen.notices.get(2));

        // One book's notes, and the search field.
        store.queryPaged("mark", "tag", "Work", 0, 0, true);
        assertEquals(1, screen.data.size());
        assertEquals("Plan B", screen.data.get(0).title);
        assertEquals("# plan b", screen.data.get(0).content);
        store.searchRecords("mark", "content", "day", 0, 0);
        assertEquals(1, screen.data.size());
        assertEquals(diary.id, screen.data.get(0).id);

        // Delete from the list (deleteRecord by id) leaves the other note.
        store.deleteRecord("mark", plan.id);
        store.queryAllPaged("mark", 0, 0, false);
        assertEquals(1, screen.data.size());
        assertEquals("Diary", screen.data.get(0).title);
    }

    @Test
    public void untitledMarkKeepsItsEmptyTitleAndMissingValuesReadAsPlaceholders() {
        store.insertRecord("mark", "", "Work", "no title", "2024-01-02 10:00:00", "undefined", 0, "Me");
        store.insertRecord("mark", null, null, null, "2024-01-01 10:00:00", null, 0, null);
        store.queryAllPaged("mark", 0, 0, true);
        // An empty title stays empty: the list shows it as untitled.
        assertEquals("", screen.data.get(0).title);
        MarkDate blank = screen.data.get(1);
        assertEquals("null", blank.title);
        assertEquals("temp", blank.tag);
        assertEquals("undefined", blank.onlineID);
        assertEquals("null", blank.chara);
    }

    @Test
    public void bookIsAddedRenamedAndDeleted() {
        // BookListFragment: insertBook(name, name, priority) then loadAll("book", 2).
        store.insertBook("Novel", "Novel", "1700000000000");
        store.insertBook("Temp", "Temp", null);
        store.loadAll("book", 2);
        assertEquals(2, screen.data.size());
        assertEquals(2, screen.dataCode);
        assertEquals("Novel", screen.data.get(0).tag);
        assertEquals("1700000000000", screen.data.get(0).time);
        // A priority never set reads as "0".
        assertEquals("0", screen.data.get(1).time);

        // Rename with priority ("UPDATE" book): content, tag and Pic where content = old name.
        store.updateBookFields("content", "Story", "tag", "Story", "Pic", "5", "content", "Novel");
        store.loadAll("book", 2);
        assertEquals("Story", screen.data.get(0).tag);
        assertEquals("Story", screen.data.get(0).content);
        assertEquals("5", screen.data.get(0).time);

        // Delete ("DELETE" book): by tag and Pic.
        store.deleteWhere("book", "tag", "Story", "Pic", "5");
        store.loadAll("book", 2);
        assertEquals(1, screen.data.size());
        assertEquals("Temp", screen.data.get(0).tag);
    }

    @Test
    public void characterIsAddedListedRenamedAndDeleted() {
        // MainFragment "newChara": insertChara(book, name, name, time); list with code 1101.
        store.insertChara("Novel", "Alice", "Alice", "100");
        store.insertChara("Other", "Bob", "Bob", "200");
        store.queryRecords("Chara", "tag", "Novel", 1101);
        assertEquals(1101, screen.charaCode);
        assertEquals(1, screen.chara.size());
        assertEquals("Alice", screen.chara.get(0).content);
        assertEquals("Alice", screen.chara.get(0).chara);
        assertEquals("100", screen.chara.get(0).time);
        // Any other code answers through onDataLoaded.
        store.queryRecords("Chara", "tag", "Novel", 110);
        assertEquals(110, screen.dataCode);

        // Rename ("UPDATE" Chara) and reorder ("UPDATE_SWAP").
        store.updateCharaBoth("content", "Alicia", "Chara", "Alicia", "content", "Alice", "tag", "Novel");
        store.updateCharaWhere("priority", "300", "content", "Alicia", "tag", "Novel");
        store.queryRecords("Chara", "tag", "Novel", 1101);
        assertEquals("Alicia", screen.chara.get(0).content);
        assertEquals("300", screen.chara.get(0).time);

        // Delete: by Chara and tag; Bob of the other book stays.
        store.deleteWhere("Chara", "Chara", "Alicia", "tag", "Novel");
        store.queryRecords("Chara", "tag", "Novel", 1101);
        assertTrue(screen.chara.isEmpty());
        store.queryRecords("Chara", "tag", "Other", 1101);
        assertEquals(1, screen.chara.size());
    }

    @Test
    public void todoIsAddedCheckedAndDeleted() {
        // todoEditFragment: insertTodo(content, date, repeat); the list loads with loadAll("todo", 0).
        store.insertTodo("Buy milk", "2024-01-02 09:00", 0);
        store.insertTodo("Stretch", "null", 1);
        store.loadAll("todo", 0);
        assertEquals(2, screen.data.size());
        MarkDate milk = screen.data.get(0);
        assertEquals("Buy milk", milk.content);
        assertEquals("0", milk.onlineID);
        assertEquals(0, milk.isOnline);
        assertEquals("1", screen.data.get(1).onlineID);

        // Checking it ("TodoUpdate"): isRepeat travels as onlineId, isFinish as isOnline.
        store.updateRecord("todo", milk.id, "", "Buy milk", "", "2024-01-02 09:00", "0", 1, "");
        store.loadAll("todo", 0);
        assertEquals(1, screen.data.get(0).isOnline);

        store.deleteRecord("todo", milk.id);
        store.loadAll("todo", 0);
        assertEquals(1, screen.data.size());
        assertEquals("Stretch", screen.data.get(0).content);
    }

    @Test
    public void flagIsAddedCheckedAndDeleted() {
        // FlagEditFragment: insertFlag(content, time); FlagListFragment loads all flags.
        store.insertFlag("Read 10 pages", "2024-01-02");
        store.loadAll("flag", 0);
        MarkDate flag = screen.data.get(0);
        assertEquals("Read 10 pages", flag.content);
        assertEquals(0, flag.isOnline);

        // "FlagUpdate": the row's isFinish becomes 1.
        store.updateRecord("flag", flag.id, "", "Read 10 pages", "", "2024-01-02", "", 1, "");
        store.loadAll("flag", 0);
        assertEquals(1, screen.data.get(0).isOnline);

        // "FlagDelete".
        store.deleteRecord("flag", flag.id);
        store.loadAll("flag", 0);
        assertTrue(screen.data.isEmpty());
    }

    @Test
    public void quickBarItemIsAddedMovedAndDeleted() {
        // InitTask seeds the bar: insertRecord("QuickBar", offset, label, text, order, "", 0, "").
        store.insertRecord("QuickBar", "2", "H", "# ", "14", "", 0, "");
        store.insertRecord("QuickBar", "1", "I", "**", "12", "", 0, "");
        // QuickBarFragment lists it with code 444, answered through onCharaLoaded.
        store.loadAll("QuickBar", 444);
        assertEquals(444, screen.charaCode);
        assertEquals(2, screen.chara.size());
        MarkDate heading = screen.chara.get(0);
        assertEquals("H", heading.tag);
        assertEquals("# ", heading.content);
        assertEquals("2", heading.title);
        assertEquals("14", heading.time);

        // Dragging changes its order (updateColumn time by id); "changebar" rewrites the item.
        store.updateColumn("QuickBar", "time", "11", "id", "" + heading.id);
        store.updateRecord("QuickBar", heading.id, "3", "### ", "H3", "11", "", 0, "");
        store.loadAll("QuickBar", 444);
        assertEquals("H3", screen.chara.get(0).tag);
        assertEquals("### ", screen.chara.get(0).content);
        assertEquals("3", screen.chara.get(0).title);
        assertEquals("11", screen.chara.get(0).time);

        store.deleteRecord("QuickBar", heading.id);
        store.loadAll("QuickBar", 444);
        assertEquals(1, screen.chara.size());
        assertEquals("I", screen.chara.get(0).tag);
    }
}
