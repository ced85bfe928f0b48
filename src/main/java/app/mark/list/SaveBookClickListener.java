/*
 * Export button handler that posts a "saveBook2Local" SyncMessage carrying the book's name and
 * then its id. The saving is left to the EventBus subscriber, and the adapter argument is not
 * kept.
 */
package app.mark.list;

import app.page.sync.SyncMessage;

import org.greenrobot.eventbus.EventBus;

import android.content.DialogInterface;

import cn.lantatra.libv.bean.MarkBook;

public class SaveBookClickListener implements DialogInterface.OnClickListener {

    public final MarkBook book;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventBus.getDefault().post(new SyncMessage("saveBook2Local", this.book.getContent(), this.book.getBook()));
    }

    public SaveBookClickListener(BookListAdapter adapter, MarkBook book) {
        super();
        this.book = book;
    }
}
