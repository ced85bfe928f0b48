/*
 * An ItemTouchHelper callback for one FileListFragment. It reaches the fragment's item list and
 * adapter through FileListFragment's static accessors. A drag swaps two entries of that list in
 * place. A sideways swipe removes the entry, deletes its file through FileUtils.deleteFile, then
 * notifies the adapter.
 */
package markdown.editor.core.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.account.FileUtils;
import app.editor.ui.FileInfo;

import cn.lantatra.libv.View.FileListFragment;

import java.util.Collections;
import java.util.List;

/**
 * Drag up/down swaps two rows of the file list; a sideways swipe deletes that file.
 */
public class FileListTouchCallback extends ItemTouchHelper.Callback {
    public final FileListFragment fragment;

    public FileListTouchCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
            RecyclerView.ViewHolder to) {
        List items = FileListFragment.getFileItems(fragment);
        int a = from.getAdapterPosition();
        int b = to.getAdapterPosition();
        // Swapping at each step keeps the list in the order shown. For example, dragging row 2
        // over row 1 swaps entries 2 and 1 and moves the row from 2 to 1.
        Collections.swap(items, a, b);
        FileListFragment.getAdapter(fragment).notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        List items = FileListFragment.getFileItems(fragment);
        int position = viewHolder.getAdapterPosition();
        // The entry leaves the list before the adapter is told, so the item count already matches
        // when notifyItemRemoved runs.
        FileInfo item = (FileInfo) items.remove(position);
        FileUtils.deleteFile(item.path);
        FileListFragment.getAdapter(fragment).notifyItemRemoved(position);
    }
}
