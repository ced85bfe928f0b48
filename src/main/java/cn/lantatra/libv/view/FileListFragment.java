/*
 * Lists the Markdown files of a fixed folder under external storage in a RecyclerView, or shows an
 * empty placeholder. initView sets the inherited extension filter, computes currentDir and then
 * loads, because loadFiles needs currentDir set first. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. In between, its subscriber turns FileUpdate and Refresh
 * values into messages 1 and 2 on a FileListHandler built in the constructor. Static accessors
 * give other classes the file list, adapter, current folder and host activity of a given instance.
 */
package cn.lantatra.libv.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lantatra.libv.R;

import app.account.FileUtils;
import app.editor.ui.FileInfo;
import app.page.sync.ValueHolder;

import markdown.editor.core.PermissionChecker;
import markdown.editor.core.adapter.FileListAdapter;
import markdown.editor.core.base.BaseFileFragment;
import markdown.editor.core.common.SortMode;
import markdown.editor.core.listener.FileListHandler;
import markdown.editor.core.listener.FileListTouchCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示文件列表的Fragment
 */
public class FileListFragment extends BaseFileFragment {
    // 当前路径和根路径
    public String rootPath
            = Environment.getExternalStorageDirectory().toString(), currentDir;
    // 声明：是否有文件在列表里
    public Boolean hasFiles;

    // 适配器
    public FileListAdapter adapter;

    // 空白页
    @BindView(R.id.empty_list)
    public RelativeLayout emptyList;
    // 文件列表，以recyclerview为渲染工具
    @BindView(R.id.file_list)
    public RecyclerView fileListRecyclerView;

    // 文件集合(文件，文件夹)，文件属性集合(文件，文件夹)
    public List<FileInfo> fileItems;

    // 维护 关联着 RecyclerView
    public ItemTouchHelper.Callback touchCallback;
    /**
     * Created anew on each non-empty load and attached to fileListRecyclerView with touchCallback.
     */
    public ItemTouchHelper itemTouchHelper;

    // 主线程消息处理者
    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * The handler is built here, before onCreate registers for events, so it exists when the first
     * event arrives.
     */
    public FileListFragment() {
        FileListFragment.class.getName();
        handler = new FileListHandler(FileListFragment.this);
    }

    // 供外部类读取文件集合
    public static List getFileItems(FileListFragment fragment) {
        // Returns the list as a raw List; it is null until loadFiles has run with storage
        // permission.
        return fragment.fileItems;
    }

    // 供外部类读取适配器
    public static FileListAdapter getAdapter(FileListFragment fragment) {
        return fragment.adapter;
    }

    // 供外部类读取当前路径
    public static String getCurrentDir(FileListFragment fragment) {
        return fragment.currentDir;
    }

    // 关闭软键盘
    public static void hideKeyboard(FileListFragment fragment) {
        // peekDecorView returns null if the window decor has not been created yet; then there is
        // nothing to hide and the call does nothing.
        View view = fragment.getActivity().getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 供外部类读取宿主活动
    public static AppCompatActivity getHostActivity(FileListFragment fragment) {
        return fragment.activity;
    }

    public static AppCompatActivity getOwnerActivity(FileListFragment fragment) {
        return fragment.activity;
    }

    public static AppCompatActivity getAttachedActivity(FileListFragment fragment) {
        return fragment.activity;
    }

    /**
     * Delivered on the main thread. "FileUpdate" sends what=1 and "Refresh" sends what=2 to the
     * handler; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ValueHolder appEvent) {
        if (appEvent.value.contentEquals("FileUpdate")) {
            // 发送消息！文件管理页面数据更新
            handler.sendEmptyMessage(1);
        } else if (appEvent.value.contentEquals("Refresh")) {
            // 发送消息！文件管理页面数据刷新
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // The extension comes from a string resource; with filterByExtension true, both inherited
        // fields are set before super.initView runs.
        this.fileExtension = getString(R.string.dialog_tv_file_extension);
        this.filterByExtension = true;

        super.initView();
        // 初始化路径
        this.initPaths();

        // Must follow initPaths, because listMarkdownFiles reads currentDir, which is null until
        // initPaths assigns it.
        this.loadFiles();
        // 选项菜单项
        setHasOptionsMenu(true);
    }

    /**
     * 创建时注册EventBus
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 若未注册EventBus则注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, so the isRegistered check
            // keeps a repeated onCreate from throwing.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 清空选项菜单
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes all items, including any added earlier by the host activity, so none show while
        // this fragment is active.
        menu.clear();
    }

    // 初始化变量及基准路径
    public void initPaths() {
        // Example: with rootPath /sdcard this gives /sdcard/MarkDownL/, with the trailing slash
        // kept in the stored value.
        currentDir = rootPath + "/MarkDownL/";

        // 加载SharedPreferences数据
        PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * 加载文件列表.
     */
    public void loadFiles() {
        // 存储状态判定
        if (PermissionChecker.hasStoragePermission()) {
            // 就把fileItems变为 /MarkDownL/的文件列表
            fileItems = FileUtils.listMarkdownFiles(currentDir);
            // 如果是空的，就显示空空如也的提示
            if (fileItems != null && fileItems.isEmpty()) {
                // Only a non-null empty list shows the placeholder; in that case no adapter,
                // layout manager or touch helper is set up.
                emptyList.setVisibility(View.VISIBLE);
                hasFiles = false;
            } else {
                // 去掉空空如也的提示
                emptyList.setVisibility(View.GONE);
                // 新建文件列表适配器
                adapter = new FileListAdapter(fileItems);
                // 文件列表排序模式
                SortMode sortMode = SortMode.TOP;
                // Layout manager, animator and adapter are set again on every reload, replacing
                // the previous adapter.
                fileListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                fileListRecyclerView.setItemAnimator(new DefaultItemAnimator());
                fileListRecyclerView.setAdapter(adapter);

                hasFiles = true;

                // 配合recyclerview实现拖拽交换和侧滑操作
                this.touchCallback = new FileListTouchCallback(this);
                // touchCallback receives this fragment and drives drag and swipe through the
                // ItemTouchHelper attached to the list.
                this.itemTouchHelper = new ItemTouchHelper(touchCallback);
                this.itemTouchHelper.attachToRecyclerView(fileListRecyclerView);
            }
        } else {
            // Without storage permission, fileItems keeps its previous value and hasFiles becomes
            // false.
            Toast.makeText(activity, R.string.toast_message_sdcard_unavailable,
                    Toast.LENGTH_SHORT).show();
            hasFiles = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 返回当前的Fragment的视图布局的id
     */
    @Override
    public int getLayoutId() {
        // 通过R文件获取这个fragment文件列表的布局
        return R.layout.fragment_filelist;
    }
}
