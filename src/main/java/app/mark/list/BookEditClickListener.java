/*
 * Dialog button handler that opens the adapter's rename-or-delete dialog for the book captured
 * when that row's menu was built.
 */
package app.mark.list;

import android.content.DialogInterface;

import cn.lantatra.libv.bean.MarkBook;

public final class BookEditClickListener implements DialogInterface.OnClickListener {

    public final BookListAdapter adapter;
    public final MarkBook book;
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        adapter.showEditDialog(book);
    }


    public BookEditClickListener(BookListAdapter adapter, MarkBook book) {

        this.adapter = adapter;
        this.book = book;
    }

}
