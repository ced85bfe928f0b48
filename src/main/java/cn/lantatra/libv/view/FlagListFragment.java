/*
 * Shows the stored flag rows in a RecyclerView and keeps them in step with a MarkStore, which is
 * always addressed with the kind "flag". setupToolbar builds the list, the drag-and-swipe handling
 * and the add button, then asks the store for every row. Rows come back through onDataLoaded,
 * which appends them only while addPending is set. Edits arrive as SyncRecord events on EventBus
 * and reach Event only between onStart and onStop; each event type writes to, deletes from or
 * reloads from the store. Dragging a row reorders the list in memory and posts one FlagSwap event
 * per row so the new order is written back through Event.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.ExportCallback;
import app.page.sync.SyncRecord;
import app.theme.ui.ThemedFragment;
import app.mark.list.MarkDateTimeComparator;
import app.mark.list.DateFlagAdapter;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * ExportCallback supplies the onDataLoaded, onCharaLoaded and notifyUpdate hooks; this fragment
 * hands itself to MarkStore as that callback.
 */
public class FlagListFragment extends ThemedFragment implements ExportCallback {

    /**
     * Filled by FlagListFragment_ViewBinding; it is hidden once a load returns at least one row.
     */
    @BindView(R.id.empty_list)
    public RelativeLayout emptyList;
    @BindView(R.id.empty_tips)
    public TextView emptyTips;
    /**
     * Unlike the two bound views, this is looked up by hand in setupToolbar, so it is null until
     * that has run.
     */
    public RecyclerView flagRecycler;
    public FloatingActionButton addButton;
    /**
     * The adapter's dates list is the in-memory copy that Event, onDataLoaded and the drag code
     * all edit directly.
     */
    public DateFlagAdapter flagAdapter;
    public JsBridge flagPresenter;
    /**
     * Gates onDataLoaded. It is set just before each loadAll call and cleared by every result, so
     * a result that arrives with the flag cleared is ignored.
     */
    public boolean addPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncRecord cEvent) {
        // Types are matched exactly. A type that matches no branch changes nothing, but the
        // keyboard is still hidden below.
        if (cEvent.type.contentEquals("FlagUpdate")) {
            // The record is stored before the local copy is edited. The record carries the row's
            // position in sortIndex, its id in priority and its done state in status; items are
            // matched by id, and if none matches, only the stored row changes.
            flagPresenter.updateRecord("flag", cEvent.priority, "", cEvent.content, "", cEvent.time, "", cEvent.status, cEvent.extra);
            // 找到对应的标记并更新内容
            for (int i = 0; i < flagAdapter.dates.size(); i++) {
                if (flagAdapter.dates.get(i).getId() == cEvent.priority) {
                    MarkDate date = flagAdapter.dates.get(i);
                    date.setContent(cEvent.content);
                    date.setTime(cEvent.time);
                    date.setOnline(cEvent.status);
                    // Only the first row with a matching id is changed, and the whole list is
                    // rebound.
                    flagAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (cEvent.type.contentEquals("FlagSwap")) {
            // The list is already in its new order from onMoved, so only the stored row is
            // rewritten here.
            flagPresenter.updateRecord("flag", cEvent.priority, "", cEvent.content, "", cEvent.time, "", cEvent.status, cEvent.extra);
        } else if (cEvent.type.contentEquals("FlagAdd")) {
            // The list is emptied before the reload because onDataLoaded appends with addAll;
            // without this, every existing row would appear twice.
            flagAdapter.dates.clear();
            flagAdapter.notifyDataSetChanged();
            addPending = true;
            flagPresenter.loadAll("flag", 0);
        } else if (cEvent.type.contentEquals("FlagDelete")) {
            // Only the stored row is removed here; the in-memory list is left as it is.
            flagPresenter.deleteRecord("flag", cEvent.priority);
        }
        // 自动隐藏键盘
        try {
            // peekDecorView gives null while the window has no decor view, and then there is
            // nothing to hide. If getActivity() returns null, the exception is caught and only
            // printed.
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataLoaded(List<MarkDate> data, int newRecords) {
        // An empty result changes nothing on screen, but addPending is still cleared at the end.
        if (data.size() != 0) {
            // 此时不是空笔记
            emptyList.setVisibility(View.GONE);
            if (addPending) {
                // 用户点击了添加标记或第一次打开记录页面
                flagRecycler.setVisibility(View.VISIBLE);
                // Rows are appended, so the list must be empty first. FlagAdd clears it, and
                // setupToolbar starts with a new adapter.
                flagAdapter.dates.addAll(data);
                // MarkDateTimeComparator is handed the adapter itself, and the order it gives
                // decides the final row order.
                Collections.sort(flagAdapter.dates, new MarkDateTimeComparator(flagAdapter));
                flagAdapter.notifyDataSetChanged();
            }
        }
        // Cleared on every result, including empty ones, so a later load that was not started with
        // this flag set cannot append rows.
        addPending = false;
    }

    @Override
    public void onCharaLoaded(List<MarkDate> data, int newRecords) {

    }

    @Override
    public void notifyUpdate(boolean status, String errorMessage, String path, int type) {

    }

    public void onRefreshDone() {

    }


    @Override
    public void setupToolbar() {
        super.setupToolbar();
        flagRecycler = rootView.findViewById(R.id.date_recycler);
        emptyTips.setText(R.string.EmptyFlagTips);
        flagRecycler.setLayoutManager(new LinearLayoutManager(parentActivity));
        flagAdapter = new DateFlagAdapter(rootView);
        flagRecycler.setAdapter(flagAdapter);
        flagPresenter = new MarkStore(this);
        // The store is opened here, before the loadAll at the end of this method uses it.
        flagPresenter.open(parentActivity);
        // 拖动与滑动监听事件
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            //NOTE: 设置上下左右的 flag，0表示都不行
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //这个表示列表可以上下拖动，右滑可以删除
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Only a swipe to the right is allowed; onSwiped hands the row's position to the
                // adapter's deleteItem.
                int swipeFlags = ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            //NOTE: 当 onMove 函数返回 true 时，此函数生效，对拖动的目标item的位置更新
            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                //得到拖动Item原来的 pos
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标Item的 pos
                int toPosition = target.getAdapterPosition();

                //将拖动的 Item 逐位移动到目标位置
                MarkDate moved = flagAdapter.dates.get(fromPosition);
                // A row moving up is carried down the list one swap at a time. Example: with
                // [a,b,c,d] and a move from 3 to 1, swap(3,2) gives [a,b,d,c] and swap(2,1) gives
                // [a,d,b,c]. The set then puts the moved row d at index 1, where it already is.
                if (fromPosition > toPosition) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(flagAdapter.dates, i, i - 1);
                    }
                    flagAdapter.dates.set(toPosition, moved);
                } else if (fromPosition == toPosition) {
                    // When both positions are equal, the row is swapped with itself and the list
                    // stays unchanged.
                    Collections.swap(flagAdapter.dates, fromPosition, toPosition);
                } else {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(flagAdapter.dates, i, i + 1);
                    }
                    flagAdapter.dates.set(toPosition, moved);
                }
                //找到当前的 Viewholder 并刷新
                flagAdapter.notifyItemMoved(fromPosition, toPosition);

                for(int i = 0; i < flagAdapter.dates.size(); i ++){
                    MarkDate date = flagAdapter.dates.get(i);
                    // Every row is posted again, not just the two that moved. Each event carries
                    // the row's index i and its id, and its string field holds size - i, so three
                    // rows get "3", "2" and "1". Since onMoved runs after each step of a drag, a
                    // long drag rewrites every stored row many times.
                    EventBus.getDefault().post(new SyncRecord("FlagSwap",  i, date.getId(),"", date.getContent(), "" + (flagAdapter.dates.size() - i), "", "", date.isOnline(), ""));
                }
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            }
            //拖动到目标位置时是否移动，这里总是允许
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Because this always returns true, every time the dragged row passes over another
                // row, onMoved runs.
                return true;
            }
            //当滑动删除某个Item后会执行的函数
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                //通过适配器的 removeItem 函数来删除指定位置的 Item 字段
                flagAdapter.deleteItem(viewHolder.getAdapterPosition());
            }
        };

        // Attaching the helper is what turns on the drag and swipe handling defined in the
        // callback.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        //加载 ItemTouchHelper
        helper.attachToRecyclerView(flagRecycler);

        // 添加标记按钮
        addButton = rootView.findViewById(R.id.record_add);
        addButton.setOnClickListener(this::onAddClick);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) addButton.getLayoutParams();
        // Layout margins are in pixels, so this gap is 35 px on every screen density.
        lp.bottomMargin = 35;
        addButton.setLayoutParams(lp);
        // Set before the first load so that its result fills the list.
        addPending = true;

        flagPresenter.loadAll("flag", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flag_list;
    }

    public void onAddClick(View v) {
        // The container is swapped to the edit screen and the change goes on the back stack, so
        // Back brings this list back. While the edit screen is shown, this fragment is stopped and
        // receives no events.
        FlagEditFragment addNote = new FlagEditFragment();
        parentActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.back_out, R.anim.back_in, R.anim.slide_out_right)
                .replace(R.id.fragment_container, addNote)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop. EventBus does not deliver events posted while
        // this fragment is unregistered, so Event never sees them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
