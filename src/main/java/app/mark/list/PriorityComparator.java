/*
 * Sorts MarkBook items by priority, highest first: each priority string is parsed as a long, and
 * book2 is compared to book1, which reverses the order. A non-numeric or null priority throws
 * NumberFormatException.
 */
package app.mark.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkBook;

import java.util.Comparator;

public class PriorityComparator implements Comparator
    {
        @Override
        public int compare(Object o, Object t1) {
            MarkBook book1 = (MarkBook)o;
            MarkBook book2 = (MarkBook)t1;
            return Long.compare(
                    Long.parseLong(book2.getPriority()),
                    Long.parseLong(book1.getPriority())
            );
        }

        public PriorityComparator(RecyclerView.Adapter<?> adapter) {}
    }
