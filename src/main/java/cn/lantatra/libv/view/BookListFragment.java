/*
 * Shows the user's books in a draggable RecyclerView backed by a MarkStore presenter. setupToolbar
 * creates the views, the presenter, the drag helper and the add button, then calls loadAll("book",
 * 2). The presenter answers through onDataLoaded, which maps each row to a MarkBook, sorts the
 * list and either shows it or shows the empty tip. EventBus events (subscribed only between
 * onStart and onStop) create, update or delete books and then reload. Drags reorder the adapter's
 * list in place and post one UPDATE_SWAP message per book, which Event(SyncMessage) writes back
 * without reloading.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.ExportCallback;
import app.page.sync.PageFields;
import app.page.sync.SyncMessage;
import app.theme.ui.ThemedFragment;
import app.mark.list.BookListAdapter;
import app.mark.list.PriorityComparator;
import app.account.DialogUtils;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.telemetry.text.TextHelper;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkBook;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists books. Every change re-queries with queryTable("book", 2), and onDataLoaded rebuilds the
 * list from the result.
 */
public class BookListFragment extends ThemedFragment implements ExportCallback {

    /**
     * Its books list is replaced on every load and reordered in place when the user drags an item.
     */
    public BookListAdapter bookAdapter;
    /**
     * Reused across loads: it is cleared, refilled and assigned to bookAdapter.books, so after a
     * load the fragment and the adapter share the same list object.
     */
    public List<MarkBook> bookList = new ArrayList<>();
    @BindView(R.id.empty_list)
    public RelativeLayout emptyList;
    @BindView(R.id.empty_tips)
    public TextView emptyTips;
    public RecyclerView recyclerView;
    public FloatingActionButton fab;
    /**
     * Built with this fragment as its callback, so query results come back through onDataLoaded
     * and notifyUpdate.
     */
    public JsBridge markPresenter;

    /**
     * Handles two titles; any other title is ignored. The "newBook" title matches the key the add
     * button passes to the input dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage message) {
        if (message.title.contentEquals("newBook")) {
            String title = message.message;
            // The title fills both name fields, and the current time in epoch milliseconds, as a
            // decimal string, fills the third field.
            markPresenter.insertBook(title, title, TextHelper.newBuilder("").append(new Date().getTime()).toString());
            markPresenter.insertChara(title, getString(R.string.normal), getString(R.string.normal), "0");
            // Reloads so that onDataLoaded rebuilds the list with the new book.
            markPresenter.loadAll("book", 2);
            DialogUtils.postHideKeyboard(parentActivity);
        } else if (message.title.contentEquals("UPDATE_SWAP")) {
            if (message.key.contentEquals("book")) {
                markPresenter.updateBookTwoFields("content", message.message, "Pic", message.content, "content", message.oldContent);
            }
        }
    }

    /**
     * Acts only on UPDATE or DELETE for the "book" table. Every other combination returns early,
     * without reaching the reload at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PageFields details) {
        if (details.first.contentEquals("UPDATE")) {
            if (details.second.contentEquals("book")) {
                // Sets content and tag to third and Pic to fifth in book rows whose content equals
                // fourth.
                markPresenter.updateBookFields("content", details.third, "tag", details.third, "Pic", details.fifth, "content", details.fourth);
                // Renames the tag from sixth to third in chara rows and then in mark rows. The
                // isOnline reset comes after this and matches on the new tag third, so the two
                // steps must stay in this order.
                markPresenter.updateCharaColumn("tag", details.third, "tag", details.sixth);
                markPresenter.updateColumn("mark", "tag", details.third, "tag", details.sixth);
                markPresenter.updateColumn("mark", "isOnline", "0", "tag", details.third);
            } else {
                return;
            }
        } else if (details.first.contentEquals("DELETE")) {
            if (details.second.contentEquals("book")) {
                // Deletes the book rows that match both the tag (third) and the Pic (fourth).
                markPresenter.deleteWhere(details.second, "tag", details.third, "Pic", details.fourth);
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only after a book UPDATE or DELETE.
        markPresenter.loadAll("book", 2);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // recyclerView and fab are looked up here by id. emptyList and emptyTips are instead set
        // by BookListFragment_ViewBinding and must be bound before this runs.
        recyclerView = rootView.findViewById(R.id.recy_list);
        emptyTips.setText("点击右下角添加记录本");
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Created before the first query so that onDataLoaded always has an adapter to fill.
        bookAdapter = new BookListAdapter(deepTextEnabled);
        recyclerView.setAdapter(bookAdapter);
        // The store must exist before the drag callback, the event handlers or the load below use
        // it.
        markPresenter = new MarkStore(this);
        markPresenter.open(parentActivity);

        ItemTouchHelper.Callback iItemTouchHelpCallback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag flags 3 are ItemTouchHelper.UP (1) | DOWN (2). The swipe flags are 0, so
                // swiping does nothing.
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Returning true accepts every drop target, so onMoved runs for each step of a
                // drag.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                // This moves the item from m to n with adjacent swaps, shifting the items in
                // between. For A,B,C,D with m=3 and n=1, the swaps give A,B,D,C and then A,D,B,C,
                // and set(1, D) leaves D at index 1.
                int m = viewHolder.getAdapterPosition();
                int n = target.getAdapterPosition();
                BookListAdapter adapter = (BookListAdapter) bookAdapter;
                MarkBook item = adapter.books.get(m);
                if (m > n) {
                    for (int i = m; i > n; i--) {
                        Collections.swap(adapter.books, i, i - 1);
                    }
                    adapter.books.set(n, item);
                } else if (m < n) {
                    for (int i = m; i < n; i++) {
                        Collections.swap(adapter.books, i, i + 1);
                    }
                    adapter.books.set(n, item);
                } else {
                    Collections.swap(adapter.books, m, n);
                }
                // The list is changed before the RecyclerView is told about the move, so the
                // rebound rows read the new order.
                adapter.notifyItemMoved(m, n);
                // Broadcast the new order of every book
                for (int i = 0; i < adapter.books.size(); i++) {
                    MarkBook book = adapter.books.get(i);

                    // The order value is size - i, so the top item gets the largest value. With
                    // four books, the values from top to bottom are 4, 3, 2, 1.
                    EventBus.getDefault().post(new SyncMessage("UPDATE_SWAP", adapter.books.get(i).getContent(), "book", book.getContent(), TextHelper.newBuilder("").append(adapter.books.size() - i).toString()));
                }
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(iItemTouchHelpCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Submitting under the key "newBook" matches the title handled in Event(SyncMessage).
        fab.setOnClickListener(view ->
                DialogUtils.showInputDialog(parentActivity, "newBook", getString(R.string.new_record_name), getString(R.string.cancel), 1)
        );
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        // LayoutParams margins are in pixels, so 35 is 35 px, whatever the screen density.
        params.bottomMargin = 35;
        fab.setLayoutParams(params);
        // The first load; the list appears when onDataLoaded is called back.
        markPresenter.loadAll("book", 2);
    }

    public void onRefresh() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_book_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; the two calls must stay balanced across start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no event is delivered to a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDataLoaded(List<MarkDate> data, int t) {
        if (data.size() > 0){
            // INVISIBLE hides the tip but keeps its layout space.
            emptyTips.setVisibility(View.INVISIBLE);
            bookList.clear();
            for (int i = 0; i < data.size(); i++) {
                String content = data.get(i).getTag();
                String pic = data.get(i).getContent();
                String id = data.get(i).getTime();
                MarkBook book = new MarkBook(content, pic, id);
                bookList.add(book);
            }
            bookAdapter.books = bookList;
            // Sorts the shared list in place with PriorityComparator, which is given the adapter,
            // before the adapter is refreshed.
            Collections.sort(bookAdapter.books, new PriorityComparator(bookAdapter));
            bookAdapter.notifyDataSetChanged();
            bookAdapter.notifyDataSetChanged();
        } else {
            // When the result is empty, the adapter still gets the cleared list, so no stale books
            // stay on screen.
            bookList.clear();
            bookAdapter.books = bookList;
            bookAdapter.notifyDataSetChanged();
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCharaLoaded(List<MarkDate> data, int t) {

    }

    @Override
    public void notifyUpdate(boolean success, String operation, String table, int t) {

    }
}
