/*
 * Lets the user drag rows of the fragment's character list up or down. Each drag step moves the
 * dragged entry to its target slot in the adapter's list and notifies the adapter. It then
 * renumbers every entry and posts one PageFields event per entry on the default EventBus.
 */
package app.editor.fragment;

import app.mark.list.CharacterListAdapter;
import app.page.sync.PageFields;
import app.telemetry.text.TextHelper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkCharacter;
import cn.lantatra.libv.view.MainFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public class CharacterDragCallback extends ItemTouchHelper.Callback {

    public final MainFragment fragment;

    public CharacterDragCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 3 are UP and DOWN, and swipe flags 0 turn swiping off, so onSwiped has
        // nothing to do.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int i, RecyclerView.ViewHolder target, int i1, int i2, int i3) {
        int fromPosition = source.getAdapterPosition(); //得到拖动item的位置
        int toPosition = target.getAdapterPosition();

        CharacterListAdapter adapter = this.fragment.markAdapter;
        MarkCharacter item = adapter.characters.get(fromPosition);

        // Adjacent swaps shift the entry one slot at a time. For example, moving from 3 to 1 swaps
        // (3,2) and then (2,1), so the entries that were at 1 and 2 end at 2 and 3 instead of
        // trading places with the dragged one.
        if (fromPosition > toPosition) {
            int k;
            for (k = fromPosition; k > toPosition; --k) {
                Collections.swap(adapter.characters, k, k - 1);
            }
            adapter.characters.set(toPosition, item);
        } else if (fromPosition < toPosition) {
            for (int m = fromPosition; m < toPosition; ++m) {
                Collections.swap(adapter.characters, m, m + 1);
            }
            adapter.characters.set(toPosition, item);
        } else {
            // Equal positions swap an index with itself, which leaves the list unchanged.
            Collections.swap(adapter.characters, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);

        // Renumber every character from the bottom up and broadcast the new order.
        for (int f = 0; f < adapter.characters.size(); f++) {
            // The order counts down from the list size, so with four entries the top gets "4" and
            // the bottom "1"; the event carries that order together with the entry's content.
            String order = TextHelper.newBuilder("").append(adapter.characters.size() - f).toString();
            String content = adapter.characters.get(f).getContent();
            EventBus.getDefault().post(new PageFields("UPDATE_SWAP", "Chara", order, content));
            String chara = adapter.characters.get(f).getChara();
            String newOrder = TextHelper.newBuilder("").append(adapter.characters.size() - f).toString();
            String newContent = adapter.characters.get(f).getContent();
            // The entry is replaced by a new MarkCharacter that keeps the same chara and content
            // but holds the new order.
            MarkCharacter renumbered = new MarkCharacter(chara, newOrder, newContent);
            adapter.characters.set(f, renumbered);
        }
        super.onMoved(recyclerView, source, i, target, i1, i2, i3);
    }
}
