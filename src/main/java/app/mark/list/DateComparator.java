/*
 * Orders MarkDate items by their yyyy-MM-dd HH:mm time string, converted to whole minutes, with a
 * large offset added for online items. A null time throws NullPointerException. A time that fails
 * to parse is logged and treated as the current moment.
 */
package app.mark.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * MarkDate总排序
 */
public class DateComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        MarkDate bookMark1 = (MarkDate)o;
        MarkDate bookMark2 = (MarkDate)t1;
        // The order is ascending, so earlier times come first.
        return Long.compare(sortMark(bookMark1), sortMark(bookMark2));
    }

    private long sortMark(MarkDate mark){
        String dateString = mark.getTime();
        if (dateString == null) {
            throw new NullPointerException("dateString");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            try {
                date = format.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Milliseconds are divided by 60,000 (whole minutes): 1,700,000,000,000 becomes
                // 28,333,333. An isOnline() of 1 adds 1,000,000,000.
                long time = date.getTime()/60000;
                // Minute counts stay far below 1,000,000,000, so an item with isOnline 1 always
                // compares after one with 0, whatever their times.
                int online_status = mark.isOnline() * 1000000000;

                return time+online_status;
            }
            else {
                throw new NullPointerException();
            }
        }
    }

    public DateComparator(RecyclerView.Adapter<?> adapter) {}
}
