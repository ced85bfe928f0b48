/*
 * Orders MarkCharacter objects by their numeric por value, largest first.
 */
package app.mark.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkCharacter;

import java.util.Comparator;

public class PorDescComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        MarkCharacter markCharacter1 = (MarkCharacter) o1;
        MarkCharacter markCharacter2 = (MarkCharacter) o2;

        // The arguments are swapped for descending order and compared as longs, so "10" comes
        // before "9"; a non-numeric value throws NumberFormatException.
        return Long.compare(Long.parseLong(markCharacter2.getPor()),Long.parseLong(markCharacter1.getPor()));

    }

    public PorDescComparator(RecyclerView.Adapter<?> owner) {}
}
