package cn.lantatra.libv.view;

import app.editor.fragment.ExportCallback;
import app.theme.ui.ThemedFragment;
import app.mark.list.TodoListAdapter;
import app.mark.list.DateComparator;
import app.account.CalendarHelper;
import app.account.DialogUtils;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.page.sync.SyncRecord;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class todoListFragment extends ThemedFragment implements ExportCallback {
    @BindView(R.id.root_empty_list)
    public RelativeLayout emptyList;

    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    public TodoListAdapter adapter;

    /**
     * Set to true just before a loadAll whose rows should be appended. onDataLoaded resets it
     * after every callback, so a reload started without setting it only refreshes the empty-state
     * views.
     */
    public boolean pendingAdd = false;

    public JsBridge todoStore;

    @Override
    public int getLayoutId() {
        return R.layout.mark_list_fragment;
    }

    @Override
    public void setupToolbar() {
        showBackButton = false;
        title = getString(R.string.todo_title);
        super.setupToolbar();

        recyclerView = rootView.findViewById(R.id.mark_list);

        SharedPreferences prefs = parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String img = prefs.getString("editimg","");
        // A non-empty "editimg" setting switches the list background to the libv_none colour; an
        // empty or absent value keeps the layout's own background.
        if (img != null && !img.contentEquals("")){
            recyclerView.setBackgroundColor(this.getResources().getColor(R.color.libv_none));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        adapter = new TodoListAdapter(deepTextEnabled);
        recyclerView.setAdapter(adapter);

        todoStore = new MarkStore(this);
        todoStore.open(parentActivity);

//向左滑动立即删除

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { //滑动事件
                TodoListAdapter adapter = todoListFragment.this.adapter;
                int position = viewHolder.getAdapterPosition();    //position 为删除某个item的位置
                // getAdapterPosition gives -1 when the holder is no longer bound, and the list may
                // have shrunk since the swipe began, so out-of-range positions are ignored.
                if(position >= adapter.items.size() || position < 0) return;
                MarkDate markDate = adapter.items.get(position);
                // Calendar failures are only printed, so the row is still removed from the list
                // and the store.
                try { //从日历删除
                    CalendarHelper.deleteEventsByDescription(adapter.hostActivity, markDate.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The id travels in the record's priority field, which Event later passes to
                // deleteRecord. If the fragment is not registered at that moment, the stored row
                // is not deleted.
                EventBus.getDefault().post(
                        new SyncRecord("TodoDelete", position, markDate.getId(), "", markDate.getContent(), markDate.getTime(), "", "", 0, "")
                );

                DialogUtils.showToast(adapter.hostActivity, adapter.hostActivity.getResources().getString(R.string.delete_done));
                adapter.items.remove(position);
                // Rebinding the whole list also redraws the swiped-away view; using the removed
                // position alone would not refresh the other rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // There are no drag flags, and the swipe flag 4 is ItemTouchHelper.LEFT, so rows
                // can only be swiped left and never dragged.
                return ItemTouchHelper.Callback.makeMovementFlags(0, 4);
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                               RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

        fab = rootView.findViewById(R.id.sendTodo);
        fab.setOnClickListener(this::onAddClicked);

        SharedPreferences sharedPreferences = parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences.edit();
        // When "hello" is true the button's bottom margin is set to 36, which LayoutParams treats
        // as pixels, not dp.
        boolean hidden = sharedPreferences.getBoolean("hello", false);
        if (hidden) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            layoutParams.bottomMargin = 36;//设置数值
            fab.setLayoutParams(layoutParams);//设置布局参数
        }

        // deepTextEnabled picks which toolbar text is recoloured. When false, the subtitle gets
        // grey_shadow; when true, the title gets light_grey.
        if (!deepTextEnabled) {
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.grey_shadow));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.light_grey));
        }

        //第一次加载
        pendingAdd = true;
        // pendingAdd is set first so that the initial results are appended to the empty adapter.
        todoStore.loadAll("todo", 0);
    }

    @Override
    public void onCharaLoaded(List<MarkDate> markDateList, int total_count) {

    }

    public void onExportStart(){

    }

    @Override
    public void notifyUpdate(boolean success, String msg, String folderPath, int count) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncRecord syncRecord) {
        if(syncRecord.type.contentEquals("TodoUpdate")){
            // The record carries the row's position in sortIndex, its id in priority, its repeat
            // flag in remark and its done state in status.
            adapter.updateItem(syncRecord.priority, syncRecord.content, syncRecord.time, syncRecord.status);
            todoStore.updateRecord("todo", syncRecord.priority, "", syncRecord.content, "", syncRecord.time, syncRecord.remark, syncRecord.status, syncRecord.extra);
        } else if (syncRecord.type.contentEquals("TodoUpdateEdit")){
            adapter.updateItem(syncRecord.priority, syncRecord.content, syncRecord.time, syncRecord.status);
        }else if (syncRecord.type.contentEquals("TodoAdd")){
            // Since onDataLoaded appends with addAll, the old rows are cleared first so the reload
            // after an add does not show duplicates.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            pendingAdd = true;
        } else {
            if(syncRecord.type.contentEquals("TodoDelete")) {
                todoStore.deleteRecord("todo", syncRecord.priority);
            }
            return;
        }
        todoStore.loadAll("todo", 0);
    }

    @Override
    public void onDataLoaded(List<MarkDate> datas, int total_count) {
        // An empty result hides the list with INVISIBLE, keeping its layout space, and leaves
        // adapter.items unchanged.
        if (datas.size() == 0) {
            emptyList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (pendingAdd) {
                adapter.items.addAll(datas);
                // The newly added rows are sorted together with any already in the adapter, so the
                // order stays the same whichever load filled them.
                Collections.sort(adapter.items, new DateComparator(adapter));
                adapter.notifyDataSetChanged();
            }
        }
        pendingAdd = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop. Keep both calls on the same lifecycle pair.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The editor is added on top of mainContainer instead of replacing it, so this list stays in
     * place underneath. addToBackStack lets Back pop the editor and play the two pop animations.
     */
    public void onAddClicked(View view) {
        todoEditFragment fragment = new todoEditFragment();
        FragmentManager transaction = parentActivity.getSupportFragmentManager();
        FragmentTransaction ft = transaction.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_top_in, R.anim.fragment_bottom_in, R.anim.fragment_top_out, R.anim.fragment_bottom_out);
        ft.add(R.id.mainContainer, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
