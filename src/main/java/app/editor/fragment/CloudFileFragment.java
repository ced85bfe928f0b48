/*
 * Shows the signed-in user's cloud Mark records, newest first, in a pull-to-refresh list that
 * loads ten at a time through Bmob queries. loadCloudFiles fetches the first page and appends it
 * to the adapter, onLoadMore fetches later pages using pageIndex as the skip count, and onRefresh
 * clears the list and starts over. While the fragment exists it listens on the default EventBus,
 * where SyncMessages can remove a row, turn on the quick-delete preference, or trigger the first
 * load. The star item in the options menu turns that preference back off.
 */
package app.editor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.appcompat.app.AppCompatActivity;

import app.account.DialogUtils;
import app.account.UserVipManager;
import app.mark.list.MarkListAdapter;
import app.page.sync.SyncMessage;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CloudFileFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{
    public MarkListAdapter adapter;
    public Toolbar toolbar;
    public AppCompatActivity host;
    public PullLoadMoreRecyclerView listView;
    /**
     * Number of ten-record pages already shown; it is 1 after the first page, so onLoadMore skips
     * pageIndex * 10 records.
     */
    public int pageIndex =1;

    /**
     * Runs on the main thread, so adapter changes happen where views may be touched; for
     * "YunFileDelete" the message text is the decimal position of the row to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage message) {
        if (message.title.contentEquals("YunFileDelete")) {
            adapter.marks.remove(Integer.parseInt(message.message));
            adapter.notifyDataSetChanged();
        } else if (message.title.contentEquals("Qdelete")) {
            // Quick delete is turned on here and turned off by the star menu item; both write to
            // libvSettings with commit, which writes synchronously.
            SharedPreferences settings = (getActivity()).getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("YunQuickDelete", true);
            editor.commit();
        } else if (message.title.contentEquals("FileYun")) {
            // The first load waits for this "FileYun"/"get" pair, the same pair that onCreateView
            // hands to checkVip.
            if (message.message.contentEquals("get")) {
                loadCloudFiles();
            }
        }
    }


    @Override
    public void onRefresh() {
        // A failure while clearing is only logged, so the reload below still runs.
        try {
            adapter.marks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCloudFiles();
        // Reset to 1, not 0, because loadCloudFiles fetches the first ten records with no skip.
        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cloud_file, container, false);
        listView = rootView.findViewById(R.id.recycler_view);
        listView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // The refresh spinner stays on until a query callback calls setPullLoadMoreCompleted.
        listView.setRefreshing(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(listView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.getRecyclerView().setLayoutManager(layoutManager);
        listView.setOnPullLoadMoreListener(this);
        // The hosting activity must be an AppCompatActivity, or this cast throws.
        adapter = new MarkListAdapter((AppCompatActivity) this.getActivity());
        listView.setAdapter(adapter);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbar.setVisibility(View.GONE);
        this.setHasOptionsMenu(true);
        // host is null when the framework recreates the fragment through the no-argument
        // constructor, so the current activity is used instead.
        new UserVipManager().checkVip("FileYun", "get", host != null ? host : (AppCompatActivity) this.getActivity());
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_star) {
            SharedPreferences settings = (getActivity()).getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("YunQuickDelete", false);
            editor.commit();
        }
        return super.onOptionsItemSelected(item);
    }

    public CloudFileFragment(AppCompatActivity host) {
        this.host = host;
    }

    /**
     * Lets the framework recreate the fragment; host stays null in that case.
     */
    public CloudFileFragment() {
    }


    @Override
    public void onLoadMore() {
        final BmobQuery bmobQuery = new BmobQuery();
        bmobQuery.order("-updatedAt");
        bmobQuery.include("User,PointTag");
        bmobQuery.addWhereEqualTo("User", BmobUser.getCurrentUser(BmobUser.class).getObjectId());
        bmobQuery.setLimit(10);
        // With pageIndex 2 the query skips 20 and asks for records 21 to 30; pageIndex only
        // advances when a non-empty page arrives, so an empty or failed page is asked for again
        // next time.
        bmobQuery.setSkip(pageIndex * 10);
        bmobQuery.findObjects(new FindListener<Mark>() {
            @Override
            public void done(List<Mark> point_Tags, BmobException e) {
                if (e == null) {
                    if (point_Tags.size() > 0) {
                        adapter.marks.addAll(point_Tags);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                    } else {
                        DialogUtils.showAppToast(getString(R.string.no_more));
                    }
                } else {
                    DialogUtils.showAppToast(getString(R.string.pull_fail));
                }
                // Runs on every outcome so the load-more spinner stops.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Fetches the newest ten records with no skip and appends them, so a caller that wants a fresh
     * list must clear adapter.marks first, as onRefresh does.
     */
    public final void loadCloudFiles() {
        final BmobQuery bmobQuery = new BmobQuery();
        bmobQuery.order("-updatedAt");
        bmobQuery.addWhereEqualTo("User", BmobUser.getCurrentUser(BmobUser.class).getObjectId());
        bmobQuery.setLimit(10);
        bmobQuery.findObjects(new FindListener<Mark>() {
            @Override
            public void done(List<Mark> point_Tags, BmobException e) {
                if (e == null) {
                    if (point_Tags.size() > 0) {
                        adapter.marks.addAll(point_Tags);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result empties the list, stops the spinner and returns early,
                        // which skips the completion call at the end.
                        adapter.marks.clear();
                        listView.setPullLoadMoreCompleted();
                        DialogUtils.showAppToast(getString(R.string.no_more));
                        return;
                    }

                } else {
                    String message = getString(R.string.pull_fail);
                    DialogUtils.showAppToast(message);
                    String message2 = e.getErrorCode() + e.getMessage();
                }

                listView.setPullLoadMoreCompleted();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Drops items already in the menu, so only the cloud file menu shows.
        menu.clear();
        menuInflater.inflate(R.menu.menu_yun_files, menu);
    }


}
