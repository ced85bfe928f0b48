package app.mark.list;

import static org.junit.Assert.assertEquals;

import cn.lantatra.libv.bean.MarkBook;
import cn.lantatra.libv.bean.MarkCharacter;
import cn.lantatra.libv.bean.MarkDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The orders the lists sort their rows in (the adapter argument is unused). */
public class ComparatorsTest {
    @Test
    public void booksCharactersAndFlagsSortHighestFirst() {
        // The names a, b, c are alphabetical, so only the third strings (1, 5, 0) can put b first
        // and c last.
        List<MarkBook> books = new ArrayList<>(Arrays.asList(
                new MarkBook("a", "a", "1"), new MarkBook("b", "b", "5"), new MarkBook("c", "c", "0")));
        Collections.sort(books, new PriorityComparator(null));
        assertEquals("b", books.get(0).getBook());
        assertEquals("c", books.get(2).getBook());

        List<MarkCharacter> characters = new ArrayList<>(Arrays.asList(
                new MarkCharacter("x", "100", "x"), new MarkCharacter("y", "300", "y")));
        // 300 must come before 100, so the character with y ends up first.
        Collections.sort(characters, new PorDescComparator(null));
        assertEquals("y", characters.get(0).getChara());

        // As text "200" sorts above "1000", so flag 2 coming first shows the times are compared as
        // numbers.
        List<MarkDate> flags = new ArrayList<>(Arrays.asList(flag(1, "200"), flag(2, "1000")));
        Collections.sort(flags, new MarkDateTimeComparator(null));
        assertEquals(2, flags.get(0).id);
    }

    @Test
    public void todosSortByDateWithFinishedOnesLast() {
        List<MarkDate> todos = new ArrayList<>(Arrays.asList(
                todo(1, "2024-03-01 08:00", 1), todo(2, "2024-05-01 08:00", 0), todo(3, "2024-01-01 08:00", 0)));
        Collections.sort(todos, new DateComparator(null));
        assertEquals(3, todos.get(0).id);
        assertEquals(2, todos.get(1).id);
        assertEquals(1, todos.get(2).id);
    }

    @Test
    public void todosAMinuteApartSortByTheirTime() {
        List<MarkDate> todos = new ArrayList<>(Arrays.asList(todo(1, "2024-01-05 09:31", 0), todo(2, "2024-01-05 09:30", 0)));
        Collections.sort(todos, new DateComparator(null));
        assertEquals(2, todos.get(0).id);
        assertEquals(1, todos.get(1).id);
    }

    private static MarkDate flag(int id, String time) {
        // Flags carry the type "flag", the given id and time, and 0 as the finished value.
        return new MarkDate("", " ", "flag", " ", id, time, " ", 0, "");
    }

    private static MarkDate todo(int id, String time, int finished) {
        return new MarkDate("", " ", "todo", " ", id, time, "0", finished, "");
    }
}
