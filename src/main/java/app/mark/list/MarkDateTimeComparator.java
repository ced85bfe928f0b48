/*
 * Sorts MarkDate items by their time strings, parsed as long values.
 */
package app.mark.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkDate;

import java.util.Comparator;

// Orders dates by their time value, newest first.
public class MarkDateTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MarkDate book1 = (MarkDate) o1;
        MarkDate book2 = (MarkDate) o2;
        // Example: o1 time "200" and o2 time "100" give Long.compare(100, 200) = -1, so "200"
        // sorts first. Non-numeric or null times throw NumberFormatException.
        return Long.compare(Long.parseLong(book2.getTime()), Long.parseLong(book1.getTime()));
    }

    /**
     * The adapter argument is ignored.
     */
    public MarkDateTimeComparator(RecyclerView.Adapter<?> adapter) {
    }
}
