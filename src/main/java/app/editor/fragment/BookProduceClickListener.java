/*
 * Dialog click handler that posts a SyncMessage tagged "bookProduce" on the default EventBus,
 * carrying the owner's bookName and exportPath.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import app.page.sync.SyncMessage;

import cn.lantatra.libv.view.MainFragment;

public class BookProduceClickListener implements DialogInterface.OnClickListener {
    public final MainFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both values are read from the owner when the click happens, not when the listener is
        // built.
        EventBus.getDefault().post(new SyncMessage("bookProduce", owner.bookName, owner.exportPath));
    }

    public BookProduceClickListener(MainFragment owner) {
        this.owner = owner;
    }
}
