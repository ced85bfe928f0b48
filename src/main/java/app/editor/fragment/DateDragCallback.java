/*
 * Lets the user drag cells of the quick-bar grid in any direction and reports the new order. A
 * dragged cell turns red and loses its colour when released. Each drag step moves the entry in the
 * adapter's list, notifies the adapter and posts one "SwapBar" MarkItem per entry.
 * QuickBarFragment handles these by setting its swapping flag and updating the stored record.
 */
package app.editor.fragment;

import app.mark.list.MarkDateAdapter2;
import app.page.sync.MarkItem;
import app.telemetry.text.TextHelper;

import android.graphics.Rect;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkDate;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public final class DateDragCallback extends ItemTouchHelper.Callback {

    public final QuickBarFragment fragment;

    public DateDragCallback(QuickBarFragment quickBarFragment) {
        this.fragment = quickBarFragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Color 0 is transparent, which undoes the highlight set in onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(0);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 15 are UP, DOWN, LEFT and RIGHT, which a grid needs; swipe flags are 0.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder or action state 0 (idle) leaves the colour alone; -65536 is opaque red.
        if (viewHolder != null && actionState != 0) {
            viewHolder.itemView.setBackgroundColor(-65536);
        }

    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int i, RecyclerView.ViewHolder target, int i1, int i2, int i3) {
        int fromPosition = source.getAdapterPosition(); //得到拖动item的位置
        int toPosition = target.getAdapterPosition();

        MarkDateAdapter2 adapter = this.fragment.adapter;

        MarkDate item = adapter.items.get(fromPosition);
        // This is the same stepwise shift as in a list drag: moving from 0 to 2 swaps (0,1) and
        // then (1,2), so the entries that were at 1 and 2 end at 0 and 1.
        if (fromPosition > toPosition) {
            int k;
            for (k = fromPosition; k > toPosition; --k) {
                Collections.swap(adapter.items, k, k - 1);
            }
            adapter.items.set(toPosition, item);
        } else if (fromPosition < toPosition) {
            for (int m = fromPosition; m < toPosition; ++m) {
                Collections.swap(adapter.items, m, m + 1);
            }
            adapter.items.set(toPosition, item);
        } else {
            Collections.swap(adapter.items, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);

        // Broadcast each entry with its new position counted from the bottom.
        for (int f = 0; f < adapter.items.size(); ++f) {
            EventBus eventBus = EventBus.getDefault();
            // The event carries the list size minus the index, for example 5 for the first of five
            // cells, along with the entry's id, content, tag and title; the list entries
            // themselves are not changed.
            MarkItem message = new MarkItem("SwapBar", adapter.items.get(f).getId(), adapter.items.get(f).getContent(), adapter.items.get(f).getTag(), adapter.items.get(f).getTitle(), TextHelper.newBuilder("").append(adapter.items.size() - f).toString());
            eventBus.post(message);
        }

        super.onMoved(recyclerView, source, i, target, i1, i2, i3);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        Rect rect = new Rect();

        viewHolder.itemView.getLocalVisibleRect(rect);
        String message = "==============on swiped  direction=" + i + "  " + rect;
    }

}
