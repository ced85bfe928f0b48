package app.mark.list;

import OooO0Oo.OooO00o.OooO00o.OooOoO.SyncMessage;

import OooOOO.OooO0O0.OooO00o.OooO0OO;

import android.content.DialogInterface;

import cn.lantatra.libv.bean.MarkBook;

/**
 * Posts saveBook2Local with the book's content and then its id. The adapter argument is not
 * stored.
 */
public class SaveBookClickListener implements DialogInterface.OnClickListener {

    public final MarkBook book;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        OooO0OO.OooO0O0().OooO0oO(new SyncMessage("saveBook2Local", this.book.getContent(), this.book.getBook()));
    }

    public SaveBookClickListener(BookListAdapter adapter, MarkBook book) {
        super();
        this.book = book;
    }
}
