/*
 * Bmob delete callback: on success it removes the mark at the long-click listener's position from
 * that adapter and refreshes; on error the list stays as is.
 */
package app.mark.list;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class DeleteDoneListener extends UpdateListener {

    public final MarkLongClickListener longClickListener;

    public DeleteDoneListener(MarkLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            longClickListener.adapter.marks.remove(longClickListener.position);
            longClickListener.adapter.notifyDataSetChanged();

        }
    }
}
