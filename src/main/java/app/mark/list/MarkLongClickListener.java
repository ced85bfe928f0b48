/*
 * Handles a long press on a cloud mark card. With YunQuickDelete on in libvSettings, it deletes
 * the record at once through Bmob and lets DeleteDoneListener drop the row on success; otherwise
 * it only shows a confirmation dialog tagged Qdelete. The adapter and position it stores are what
 * that callback uses to remove the row.
 */
package app.mark.list;

import app.account.DialogUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;

public class MarkLongClickListener implements View.OnLongClickListener {

    public final MarkListAdapter adapter;
    public final Mark mark;
    /**
     * Row index captured at bind time; DeleteDoneListener removes this index from adapter.marks.
     */
    public final int position;

    public MarkLongClickListener(MarkListAdapter adapter, Mark mark, int position) {
        this.adapter = adapter;
        this.mark = mark;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        SharedPreferences preferences = adapter.activity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);

        preferences.edit();
        // Quick delete removes the mark at once, otherwise ask first
        if (preferences.getBoolean("YunQuickDelete", false)) {
            // The delete request uses a fresh Mark holding only the objectId, which is all that
            // identifies the record to delete.
            Mark mark1 = new Mark();
            mark1.setObjectId(mark.getObjectId());
            mark1.delete(new DeleteDoneListener(this));
        } else {
            // This branch deletes nothing itself; the Qdelete tag identifies the dialog for
            // whatever handles its answer.
            DialogUtils.showConfirmDialog(adapter.activity, "Qdelete",
                    adapter.activity.getString(R.string.cloud_list_long_click_message),
                    adapter.activity.getString(R.string.cloud_list_long_click_now),
                    adapter.activity.getString(R.string.yes), adapter.activity.getString(R.string.no), false , "");
        }
        // Returning true consumes the long press so the card's tap handler does not also open the
        // detail view.
        return true;
    }
}
