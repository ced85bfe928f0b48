/*
 * Lists marks from a local store in pages and keeps them in step with either a Bmob cloud account
 * or a WebDAV folder of Markdown files. Every store query passes an int code, and onDataLoaded
 * branches on amount values that match those codes, so each result reaches the step that asked for
 * it. EventBus messages change the book and chara filter, the search text and delete mode, then
 * post to uiHandler, which reruns the list query. Downloaded marks are held in six parallel lists
 * that later results index by their code minus a base, and the loading flag keeps sync passes from
 * overlapping.
 */
package cn.lantatra.libv.view;

import agent.core.events.CommonUtils;
import app.editor.fragment.EditorFragment;
import app.editor.fragment.ExportCallback;
import app.editor.fragment.MarkdownSaveThread;
import app.theme.ui.ThemedFragment;
import app.mark.list.MarkDateAdapter;
import app.account.FileUtils;
import app.account.DialogUtils;
import app.account.PreferencesStore;
import app.account.NullChecksKt;
import app.account.UserVipManager;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.page.sync.SyncRecord;
import app.page.sync.PageSyncTask;
import app.page.sync.SyncMessage;
import app.telemetry.text.TextHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Handed to MarkStore as its constructor argument in setupToolbar, and registered as the pull
 * listener there, so pull-to-refresh and load-more reach onRefresh and onLoadMore.
 */
public class MarkFragment extends ThemedFragment implements ExportCallback, PullLoadMoreRecyclerView.PullLoadMoreListener {
    public PreferencesStore settings;
    public JsBridge dataManager;
    /**
     * Current list filter, saved under "currentBook" and "currentChara" in the libvSettings
     * preferences; an empty value or the all_category / default_chara string means no narrowing at
     * that level.
     */
    public String currentBook, currentChara;

    public MarkDateAdapter adapter;  //笔记适配器
    @BindView(R.id.empty_list) public RelativeLayout emptyList;


    public PullLoadMoreRecyclerView pullLoadView;
    public RecyclerView recyclerView;//笔记列表

    public ImageButton refreshButton;

    /**
     * Passed as the query argument after 0; load-more adds 15 each time and every reload sets it
     * back to 0.
     */
    public int pageOffset = 0;
    /**
     * Set when a sync pass starts and cleared when it ends or fails; startSync, autoload and the
     * sync menu item all do nothing new while it is true.
     */
    public boolean loading = false;
    /**
     * Re-read from the "webdav" preference at the start of each sync; when true, WebDAV is used
     * instead of the Bmob cloud.
     */
    public boolean webdavEnabled;
    public boolean searchMode = false;
    public String searchText = null;
    public boolean ascending = true;
    public FloatingActionButton deleteFab;
    public FloatingActionButton addFab;
    public FloatingActionButton cancelDeleteFab;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * fragment, so every message below runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 4 reloads from the first page, 10 loads the next page, 11 shows the
            // sync-complete toast, 5 removes row deleteIndex.
            switch (msg.what) {
                case 4:
                    // Clearing the rows and resetting pageOffset first lets an empty result reach
                    // the branch of onDataLoaded that needs size 0 and pageOffset 0, which shows
                    // emptyList.
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    pageOffset = 0;
                    try {
                        // Search wins over the filter; then an all_category or empty book lists
                        // everything, an empty or default chara narrows by tag only, and anything
                        // else narrows by tag and Chara. Example: book "Work" with the default
                        // chara calls queryPaged("mark", "tag", "Work", ...).
                        if (searchMode) {
                            dataManager.searchRecords("mark", "content", searchText, 0, pageOffset);
                        } else if (currentBook.contentEquals(getResources().getString(R.string.all_category)) || currentBook.contentEquals("")) {
                            dataManager.queryAllPaged("mark", 0, pageOffset, ascending);
                        } else if (currentChara.contentEquals(getResources().getString(R.string.default_chara)) || currentChara.contentEquals("")) {
                            dataManager.queryPaged("mark", "tag", currentBook, 0, pageOffset, ascending);
                        } else
                            dataManager.queryWhereAnd("mark", "tag", currentBook, "Chara", currentChara, 0, pageOffset, ascending);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10:
                    // Offsets step 0, 15, 30 across successive load-more pulls; the query choice
                    // below matches case 4.
                    pageOffset += 15;
                    try {
                        if (searchMode) {
                            dataManager.searchRecords("mark", "content", searchText, 0, pageOffset);
                        } else if (currentBook.contentEquals(getResources().getString(R.string.all_category)) || currentBook.contentEquals("")) {
                            dataManager.queryAllPaged("mark", 0, pageOffset, ascending);
                        } else if (currentChara.contentEquals(getResources().getString(R.string.default_chara)) || currentChara.contentEquals("")) {
                            dataManager.queryPaged("mark", "tag", currentBook, 0, pageOffset, ascending);
                        } else
                            dataManager.queryWhereAnd("mark", "tag", currentBook, "Chara", currentChara, 0, pageOffset, ascending);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    DialogUtils.showToast(getHostContext(MarkFragment.this),getResources().getString(R.string.sync_complete));
                    break;
                case 5:
                    // deleteIndex is set by the DataBaseDelete event before it posts this message.
                    adapter.removeAt(deleteIndex);
                    break;
            }
        }
    };
    /**
     * Set by an EditFinish event; the next DataBaseUpdate or DataBaseAdd event clears it and
     * starts an upload pass.
     */
    public boolean pendingReload = false;//编辑结束后是否需要重新同步

    @Override
    public void setupToolbar() {
        showBackButton = false;
        title = getString(R.string.default_chara);
        super.setupToolbar();
        // Gravity START places the refresh button at the leading edge of the toolbar.
        CollapsingToolbarLayout.LayoutParams params= new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.START;
        refreshButton=new ImageButton(parentActivity);
        refreshButton.setBackground(null);
        refreshButton.setImageDrawable(DialogUtils.getTintedIcon(R.drawable.ic_refresh,parentActivity,deepTextEnabled));
        refreshButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // rotation() animates to an absolute angle, so after the first click the
                        // button stays at 180 and only turns again once the tag handler has moved
                        // it to 360.
                        refreshButton.animate().rotation(180.0F);
                        TextHelper.sendPair("QueryBook", "", EventBus.getDefault());
                    }
                });
        toolbar.setOnClickListener((view)-> TextHelper.sendPair("openDrawer", "", EventBus.getDefault()));
        toolbar.addView(refreshButton,params);

        // The store must be created and opened before the first query below and before startSync.
        dataManager = new MarkStore(this);
        dataManager.open(parentActivity);
        addFab=rootView.findViewById(R.id.action_post);
        deleteFab=rootView.findViewById(R.id.action_delete);
        cancelDeleteFab=rootView.findViewById(R.id.action_delete_cancel);
        deleteFab.setOnClickListener(this::onDeleteClick);
        addFab.setOnClickListener(this::onAddClick);

        settings = new PreferencesStore(parentActivity, "libvSettings");
        // SharedPreferences.getString returns null only if null was stored; the guards keep the
        // later contentEquals calls from throwing.
        currentBook =settings.preferences.getString("currentBook", "");
        if (currentBook == null) currentBook = "";
        currentChara =settings.preferences.getString("currentChara", "");
        if (currentChara == null) currentChara = "";
        // An empty saved book becomes the default_chara string, so the first query then filters by
        // that tag rather than listing everything.
        if (currentBook.contentEquals("")) currentBook = getString(R.string.default_chara);
        if (currentChara.contentEquals("")) currentChara = getString(R.string.default_chara);
        toolbar.setTitle(currentBook);
        toolbar.setSubtitle(currentChara);
        // The preference stores descending order, so it is inverted to get ascending.
        ascending = !settings.preferences.getBoolean("_desc", false);
        if (!deepTextEnabled) {
            toolbar.inflateMenu(R.menu.menu_main);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.base_darker));
        } else {
            toolbar.inflateMenu(R.menu.menu_dark);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        // The empty view stays up until onDataLoaded gets a non-empty page and swaps it for the
        // list.
        emptyList.setVisibility(View.VISIBLE);

        pullLoadView = rootView.findViewById(R.id.recycler_view);
        recyclerView = pullLoadView.getRecyclerView();

        // Any non-empty "editimg" value gives the list the blackbak background.
        String editimg =settings.preferences.getString("editimg", "");
        if (!(editimg == null ? "" : editimg).contentEquals(""))
            pullLoadView.setBackgroundColor(getResources().getColor(R.color.blackbak));
        pullLoadView.setRefreshing(false);
        pullLoadView.setOnPullLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(pullLoadView.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.mRecyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MarkDateAdapter(rootView);
        pullLoadView.setAdapter(adapter);
        // Same choice as uiHandler case 4 without the search branch, since searchMode starts
        // false.
        if (currentBook.contentEquals(getResources().getString(R.string.all_category)) || currentBook.contentEquals("")) {
            dataManager.queryAllPaged("mark", 0, pageOffset, ascending);
        } else if (currentChara.contentEquals(getResources().getString(R.string.default_chara)) || currentChara.contentEquals("")) {
            dataManager.queryPaged("mark", "tag", currentBook, 0, pageOffset, ascending);
        } else
            dataManager.queryWhereAnd("mark", "tag", currentBook, "Chara", currentChara, 0, pageOffset, ascending);
        // startSync leaves loading true whenever it issues its pending-upload query, so the
        // autoload download below runs only if that query already finished or startSync cleared
        // the flag.
        startSync();
        if (settings.preferences.getBoolean("autoload", false)) {
            if (!loading) {
                loading = true;
                webdavEnabled =settings.preferences.getBoolean("webdav", false);
                if (webdavEnabled) {
                    webDavClient = new OkHttpSardine();
                    String webdavName =settings.preferences.getString("web_name", "");
                    String webdavPass =settings.preferences.getString("web_pass", "");
                    webDavClient.setCredentials(webdavName == null ? "" : webdavName, webdavPass == null ? "" : webdavPass);
                }
                // Unlike the sync menu item, this check runs even with WebDAV on, so autoload
                // needs a logged-in VIP Bmob user in both modes.
                if (!BmobUser.isLogin() || !UserVipManager.isVip())
                    loading = false;
                else
                    syncCloudMarks();
            }
        }
        cancelDeleteFab.setOnClickListener(this::onCancelDeleteClick);
        setHasOptionsMenu(true);
    }

    /**
     * Looks up marks whose isOnline is "0" under code 10086, which onDataLoaded uploads. WebDAV
     * skips the login and VIP checks; the Bmob path needs both, and any early exit clears loading
     * again.
     */
    public final void startSync() {
        //查找尚未同步到云端的笔记
        if (loading) return;
        loading = true;
        if (settings.preferences.getBoolean("webdav", false)) {
            dataManager.queryRecords("mark", "isOnline", "0", 10086);
            return;
        }
        // 使用前判断
        if (!BmobUser.isLogin()) {
            loading = false;
            return;
        }
        if (UserVipManager.isVip())
            dataManager.queryRecords("mark", "isOnline", "0", 10086);
        else loading = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_marks;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncRecord event) {
        if (event.type.contentEquals("DataBaseUpdate")) {
            dataManager.queryPaged("mark", "id", "" + event.priority, 7031, 0, true);
            if (!pendingReload) return;
        } else if (event.type.contentEquals("DataBaseAdd")) {
            dataManager.queryPaged("mark", "id", "" + event.priority, 133, 0, true);
            if (!pendingReload) return;
        } else {
            if (event.type.contentEquals("DataBaseDelete")) {
                dataManager.deleteRecord("mark", event.priority);
                // A sortIndex of -1 means no row on screen to remove, so no message is posted.
                deleteIndex = event.sortIndex;
                if (deleteIndex != -1) {
                    uiHandler.sendEmptyMessage(5);
                }
            } else if (event.type.contentEquals("Sync")) {
                dataManager.updateRecord("mark", event.priority, event.title, event.content, event.account, event.time, event.remark, event.status, event.extra);
                adapter.updateItem(event.priority, event.title, event.content, event.account, event.time, event.remark, event.status, event.extra);
                // lastIndex holds the last position of the 10086 batch, so the Sync event for that
                // position ends the pass.
                if (event.sortIndex == lastIndex) {
                    loading = false;
                }
            } else if (event.type.contentEquals("EditFinish")) {
                pendingReload = true;
            } else if (event.type.contentEquals("DatabaseNUll")) {
                if (webdavEnabled) return;
                // sortIndex is 1-based like codes 1 to 10, so 1 maps to list index 0. The row is
                // inserted without the empty-result check that onDataLoaded makes, then its book
                // and chara are checked with codes 300+index and 400+index.
                int index = event.sortIndex - 1;
                dataManager.insertRecordWithCode("mark", titles.get(index), bookNames.get(index), contents.get(index), updateDates.get(index), objectIds.get(index), 1, charaNames.get(index), 2);
                dataManager.queryRecords("book", "tag", bookNames.get(index), index + 300);
                dataManager.queryWhere2("Chara", "tag", bookNames.get(index), "Chara", charaNames.get(index), index + 400);
                // The last mark of the cloud page asks for the next 10, matching setLimit(10) in
                // queryCloudMarks.
                if (index == maxIndex && !webdavEnabled) {
                    skipCount += 10;
                    queryCloudMarks();
                }
            }
            return;
        }
        pendingReload = false;
        startSync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage Obj) {
        // Changing the book clears currentChara, so the reload narrows by tag only; the saved
        // currentChara preference is not touched here, only currentBook is. commit() writes
        // synchronously.
        if (Obj.title.contentEquals("tag")) {
            refreshButton.animate().rotation(360.0F);
            searchMode = false;
            currentChara = "";
            currentBook = Obj.message;
            uiHandler.sendEmptyMessage(4);
            toolbar.setTitle(currentBook);
            settings.editor.putString("currentBook", currentBook);
            settings.editor.commit();
        } else if (Obj.title.contentEquals("Chara")) {
            // Leaves search mode and reloads from the first page under the new chara.
            searchMode = false;
            currentChara = Obj.message;
            uiHandler.sendEmptyMessage(4);
            toolbar.setSubtitle(currentChara);
            settings.editor.putString("currentChara", currentChara);
            settings.editor.commit();
        } else if (Obj.title.contentEquals("search_content")) {
            // Search text is not saved and lasts until the next tag or Chara message turns search
            // mode off.
            searchMode = true;
            searchText = Obj.message;
            toolbar.setTitle(getString(R.string.title_search));
            toolbar.setSubtitle(searchText);
            uiHandler.sendEmptyMessage(4);
        } else if (Obj.title.contentEquals("deleteMode")){
            // Swaps the add button for the delete and cancel buttons; onDeleteClick and
            // onCancelDeleteClick swap them back.
            addFab.setVisibility(View.GONE);
            cancelDeleteFab.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the host activity held in parentActivity, used as the toast context by uiHandler.
     */
    public static AppCompatActivity getHostContext(MarkFragment thisFragment){
        return thisFragment.parentActivity;
    }

    @Override
    public void onDataLoaded(List<MarkDate> data, int amount) {
        try {
            // The chain is true for exactly 1 to 10. Example: amount 3 gives index 2, the third
            // mark of the current cloud page.
            if ((amount == 1) || (amount == 2) || (amount == 3) || (amount == 4) || (amount == 5)|| (amount == 6) || (amount == 7)|| (amount == 8) || (amount == 9)|| (amount == 10)) {//注意顺序 现在是按照 0~9来的
                int index = amount - 1;
                // No local row yet: the mark is inserted with its online id. Outside WebDAV its
                // book and chara are then checked under 300+index and 400+index, since WebDAV
                // folders are checked per folder with 310 and 410. An existing row is updated only
                // when its title or content differs.
                if (data.size() == 0) {
                    dataManager.insertRecordWithCode("mark",  titles.get(index), bookNames.get(index), contents.get(index), updateDates.get(index), objectIds.get(index), 1,  charaNames.get(index), 2);
                    if (!webdavEnabled) {
                        dataManager.queryRecords("book", "tag", bookNames.get(index), index + 300);
                        dataManager.queryWhere2("Chara", "tag", bookNames.get(index), "Chara",  charaNames.get(index), index + 400);
                    }
                } else if (!titles.get(index).contentEquals(data.get(0).getTitle()) || !contents.get(index).contentEquals(data.get(0).getContent()))
                    dataManager.updateRecord("mark", data.get(0).getId(),  titles.get(index), contents.get(index), bookNames.get(index), updateDates.get(index), objectIds.get(index), 1, charaNames.get(index));
                // With a full page maxIndex is 9, so amount 10 (index 9) raises skipCount to 10
                // and fetches the next page. WebDAV never pages this way.
                if (index == maxIndex && !webdavEnabled) {
                    skipCount += 10;
                    queryCloudMarks();
                }
            } else if ((amount == 300) || (amount == 301) || (amount == 302) || (amount == 303) || (amount == 304)|| (amount == 305) || (amount == 306)|| (amount == 307)||(amount == 308)||(amount == 309)) {//注意顺序 现在是按照 0~9来的
                // An empty lookup means the book is missing, so it is created with its name in
                // both name arguments and the current epoch milliseconds as text.
                int index = amount - 300;
                if (data.size() == 0)
                    dataManager.insertBook(bookNames.get(index), bookNames.get(index), "" + new Date().getTime());
            } else if ((amount == 400) || (amount == 401) || (amount == 402) || (amount == 403) || (amount == 404)|| (amount == 405) || (amount == 406)|| (amount == 407)||(amount == 408)||(amount == 409)) {
                int index = amount - 400;
                if (data.size() == 0)
                    dataManager.insertChara(bookNames.get(index),  charaNames.get(index), charaNames.get(index), "" + new Date().getTime());
            } else if (amount == 310) {
                // 310 and 410 read currentFolder and currentSubFolder, which scanWebDavFolder
                // overwrites for each folder, so they name whichever folder was set last when the
                // result is handled.
                if (data.size() == 0)
                    dataManager.insertBook(currentFolder, currentFolder, "" + new Date().getTime());
            } else if (amount == 410) {
                if (data.size() == 0)
                    dataManager.insertChara(currentFolder, currentSubFolder,currentSubFolder, "" + new Date().getTime());
            } else if (amount == 7031) {// 本地笔记更新数据
                // Refreshes the one row fetched by id after a DataBaseUpdate event, using the
                // first result.
                MarkDate pre_data = data.get(0);
                adapter.updateItem(pre_data.getId(), pre_data.getTitle(), pre_data.getContent(), pre_data.getTag(), pre_data.getTime(), pre_data.getOnlineID(), pre_data.isOnline(), pre_data.getChara());
            } else if (amount == 133) {//新增笔记
                // Adds the new row and shows the list even if it was showing the empty view.
                adapter.updateItems(data, ascending);
                emptyList.setVisibility(View.INVISIBLE);
                pullLoadView.setVisibility(View.VISIBLE);
            } else if (amount == 10086) {//同步未上传的笔记
                MarkFragment thisFragment=this;
                // lastIndex becomes -1 for an empty batch and the last position otherwise; the
                // Sync event handler compares against it.
                lastIndex = data.size() - 1;
                if (data.size() == 0) {
                    loading = false;
                } else {
                    // Credentials are read again on every pass, so changed settings apply without
                    // a restart.
                    webdavEnabled = settings.preferences.getBoolean("webdav", false);
                    if (webdavEnabled) {
                        webDavClient = new OkHttpSardine();
                        String webdavName = settings.preferences.getString("web_name", "");
                        String webdavPass = settings.preferences.getString("web_pass", "");
                        webDavClient.setCredentials(webdavName == null ? "" : webdavName, webdavPass == null ? "" : webdavPass);
                    }
                    for(int index=0;index<data.size();index++){
                        if (webdavEnabled) {//云端同步
                            // Rows whose online id is "no" are skipped in both modes.
                            if(!data.get(index).getOnlineID().contentEquals("no")){
                                String t=data.get(index).getTitle();
                                String md=data.get(index).getContent();
                                // The content is written as UTF-8 to a local .md file named by
                                // path_markdown plus the title; MarkdownSaveThread then gets that
                                // path, the row's fields and its batch index.
                                String filePath = FileUtils.createDocumentFile(parentActivity, getString(R.string.path_markdown) + t, "md");
                                File markdownFile = new File(filePath);
                                OutputStream outputStream = null;
                                try {
                                    outputStream = new FileOutputStream(markdownFile);
                                    outputStream.write(md.getBytes(StandardCharsets.UTF_8));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream is closed in finally whether or not the write
                                    // failed; a failing close is ignored.
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            // Ignore
                                        }
                                    }
                                }

                                new MarkdownSaveThread(thisFragment, settings, data.get(index).getTag(), data.get(index).getChara(), filePath, data.get(index).getTitle(), index, data.get(index).getId(), data.get(index).getContent(), data.get(index).getTime(), data.get(index).getOnlineID()).start();
                            }
                        } else {//云端同步
                            // Content longer than 50000 characters is not uploaded; a toast is
                            // shown for each such row.
                            if (data.get(index).getContent().length() > 50000) {
                                DialogUtils.showToast(parentActivity,getString(R.string.too_long));
                            } else {
                                SharedPreferences preferences = parentActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
                                preferences.edit();
                                // The "code" value from the libvUser preferences is passed to
                                // every PageSyncTask; a stored null becomes "".
                                String codeStr =preferences.getString("code", "");
                                if (codeStr == null) codeStr = "";
                                // An online id of "undefined" is submitted as that literal, any
                                // other id as stored; the batch index goes last as text.
                                if (data.get(index).getOnlineID().contentEquals("undefined"))
                                    new PageSyncTask(codeStr).submit("" + data.get(index).getId(), data.get(index).getTitle(), data.get(index).getContent(), data.get(index).getTime(), data.get(index).getTag(), data.get(index).getChara(), "undefined", "" + index);
                                else if (!data.get(index).getOnlineID().contentEquals("no"))
                                    new PageSyncTask(codeStr).submit("" + data.get(index).getId(), data.get(index).getTitle(), data.get(index).getContent(), data.get(index).getTime(), data.get(index).getTag(), data.get(index).getChara(), data.get(index).getOnlineID(), "" + index);
                            }
                        }
                    }
                    // Cleared once every row of the batch has been handed off.
                    loading = false;
                }
            } else if (data.size() == 0 && pageOffset == 0) {
                // An empty first page shows the empty view and clears the list; an empty later
                // page falls to the next branch instead.
                emptyList.setVisibility(View.VISIBLE);
                pullLoadView.setVisibility(View.INVISIBLE);
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            } else {
                emptyList.setVisibility(View.INVISIBLE);
                pullLoadView.setVisibility(View.VISIBLE);
                // Rows go to the adapter along with the current sort direction.
                adapter.updateItems(data, ascending);
            }
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable as it is, checked or not, without wrapping it.
            throw rethrow(thrown);
        }
    }


    @Override
    public void onCharaLoaded(List<MarkDate> data, int amount) {

    }

    @Override
    public void notifyUpdate(boolean opt, String id, String info, int code) {
        // Code 2 matches the last argument of every insertRecordWithCode call here; it toasts
        // completion and reloads the first page.
        if (code == 2) {
            uiHandler.sendEmptyMessage(11);
            uiHandler.sendEmptyMessage(4);
            pullLoadView.setPullLoadMoreCompleted();
        }
    }

    public void onRefreshDone() {
        //无刷新任务
    }


    @Override
    public void onRefresh() {
        // The pull indicator is stopped at once, before the reload result arrives.
        uiHandler.sendEmptyMessage(4);
        pullLoadView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        // Posts a next-page query and stops the load-more indicator right away.
        uiHandler.sendEmptyMessage(10);
        pullLoadView.setPullLoadMoreCompleted();
    }

    /**
     * Created again with the saved credentials each time a WebDAV sync starts.
     */
    public Sardine webDavClient;

    public List<Mark> marks = new ArrayList<>();
    /**
     * scanWebDavFolder stops its walk when this is false.
     */
    public boolean running = true;
    /**
     * Bmob skip for the next cloud page: up by 10 after each full page, back to 0 when a page
     * comes back empty.
     */
    public int skipCount = 0;
    /**
     * Last position written by queryCloudMarks; scanWebDavFolder resets it to 0.
     */
    public int loadedCount = 0;
    /**
     * Folder and subfolder being scanned on WebDAV, read when results 310 and 410 arrive.
     */
    public String currentFolder, currentSubFolder;
    /**
     * Fetches the current user's marks, newest first, 10 at a time starting at skipCount. Each
     * mark is cached in the parallel lists at its index and looked up locally by online id with
     * code index + 1. An empty page ends the pass: loading is cleared and the next pass starts
     * again from the newest mark.
     */
    public final void queryCloudMarks() {
        BmobQuery<Mark> query = new BmobQuery<Mark>();
        // The "-" prefix sorts by updatedAt descending, so skipCount pages from the newest mark
        // back.
        query.order("-updatedAt");
        //查询当前用户的所有笔记
        BmobUser bmobUser = BmobUser.getCurrentUser(BmobUser.class);
        // Relies on a logged-in user; every caller checks isLogin first except the DatabaseNUll
        // event path.
        query.addWhereEqualTo("User", bmobUser.getObjectId());
        query.setLimit(10);
        query.setSkip(skipCount);
        query.findObjects(new FindListener<Mark>() {
            @Override
            public void done(List<Mark> object, BmobException e) {
                if (e == null) {
                    if (object.size() > 0) {
                        marks = object;
                        // maxIndex becomes the last position of this page, for example 3 for a
                        // page of four, so the result for that position requests the next page.
                        maxIndex = marks.size() - 1;
                        titles.clear();
                        contents.clear();
                        updateDates.clear();
                        bookNames.clear();
                        charaNames.clear();
                        objectIds.clear();
                        // The index < 10 bound matches setLimit(10); codes index+1 therefore run
                        // from 1 to 10, the range onDataLoaded handles.
                        for (int index = 0; index < 10 && index < marks.size(); index++) {
                            loadedCount = index;
                            titles.add(marks.get(index).getTitle());
                            contents.add(marks.get(index).getContent());
                            updateDates.add(marks.get(index).getUpdatedAt());
                            bookNames.add(marks.get(index).getBook() != null ? marks.get(index).getBook() : "");
                            charaNames.add(marks.get(index).getChara() != null ? marks.get(index).getChara() : "");
                            objectIds.add(marks.get(index).getObjectId());
                            dataManager.queryRecords("mark", "onlineId", marks.get(index).getObjectId(), index + 1);
                        }
                    } else {
                        loading = false;
                        skipCount = 0;
                    }
                } else {
                    loading = false;
                }
            }
        });
    }

    public int maxIndex = 9;

    /**
     * Runs on a new thread because Sardine listing is blocking network I/O, which Android refuses
     * on the main thread; the Bmob query is started from that same thread.
     */
    public final void syncCloudMarks() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (webdavEnabled) {
                    try {
                        // 让下面对 IOException 的捕获合法
                        if (false) {
                            throw (IOException) null;
                        }
                        // The root listing is web_url, passed through withTrailingSlash, followed
                        // by "Markdown/".
                        String webUrl = MarkdownSaveThread.withTrailingSlash(settings.preferences.getString("web_url", ""));
                        loadWebDavList(webDavClient.list(new StringBuilder().append(webUrl != null ? webUrl : "").append("Markdown/").toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        loading = false;
                    }
                } else queryCloudMarks();
            }
        }.start();
    }

    /**
     * Resets the parallel lists, starts maxIndex at the last position of the root listing and
     * walks it; any scan error ends the pass.
     */
    public final void loadWebDavList(List<DavResource> list) {
        titles.clear();
        contents.clear();
        updateDates.clear();
        bookNames.clear();
        charaNames.clear();
        objectIds.clear();
        maxIndex = list.size() - 1;
        String webUrl = MarkdownSaveThread.withTrailingSlash(settings.preferences.getString("web_url", ""));
        String sRootPath = new StringBuilder().append(webUrl != null ? webUrl : "").append("Markdown/").toString();
        try {
            scanWebDavFolder(list, sRootPath);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * Parallel lists: one entry per mark, same index in each, cleared before every new cloud page
     * or WebDAV file.
     */
    public List<String> titles = new ArrayList<>(), updateDates = new ArrayList<>(), charaNames = new ArrayList<>(), bookNames = new ArrayList<>(), objectIds = new ArrayList<>(), contents = new ArrayList<>();

    /**
     * Books are directories under the root, charas are directories inside a book, and only files
     * inside a chara are loaded; other files in a book are skipped and files in the root get
     * default names. Each directory lowers maxIndex by one, and a chara file leaves it unchanged,
     * since loadMarkdownFile lowers it and the increment after the call raises it again.
     */
    public final void scanWebDavFolder(List<DavResource> fileNames, String rootPath) throws IOException {
        loadedCount = 0;
        for (int indexTag = 0; indexTag < fileNames.size(); indexTag++) {
            if (running) {
                // Entries named "Markdown" are skipped, as a WebDAV listing of a folder also
                // returns the folder itself.
                if (fileNames.get(indexTag).getName().contentEquals("Markdown")) continue;
                DavResource fileItem = fileNames.get(indexTag);
                if ("httpd/unix-directory".equals(fileItem.getContentType())) {
                    maxIndex--;
                    currentFolder = fileItem.getName();
                    // Code 310 asks whether a book with this folder name already exists.
                    dataManager.queryRecords("book", "tag", currentFolder, 310);//判断这个目录是否存在
                    for (DavResource itemChara : webDavClient.list(new StringBuilder().append(rootPath).append(fileItem.getName()).append("/").toString())) {
                        // The same self-entry rule applies one level down: a name equal to its
                        // parent is the listed folder itself.
                        if (!itemChara.getName().contentEquals(fileItem.getName()) && "httpd/unix-directory".equals(itemChara.getContentType())) {
                            currentSubFolder = itemChara.getName();
                            dataManager.queryWhere2("Chara", "tag", currentFolder, "Chara", currentSubFolder, 410);
                            for (DavResource itemMd : webDavClient.list(new StringBuilder().append(rootPath).append(fileItem.getName()).append("/").append(itemChara.getName()).append("/").toString())) {
                                if (!running) break;
                                if (!itemMd.getName().contentEquals(itemChara.getName())) {
                                    loadMarkdownFile(fileItem.getName(), itemChara.getName(), itemMd);
                                    maxIndex++;
                                }
                            }
                        }
                    }
                } else loadMarkdownFile("", "", fileItem);
            } else {
                break;
            }
        }
        // Cleared on both a full walk and an early stop.
        loading = false;
    }

    /**
     * Reads one WebDAV file as UTF-8 in 1024-character chunks, then makes it the only entry of the
     * parallel lists and looks it up by title with code 1, so onDataLoaded handles it as index 0.
     */
    public final void loadMarkdownFile(String folder, String child, DavResource v) {
        Reader reader = null;
        char[] buffer = new char[1024];
        StringBuilder fc = new StringBuilder();
        try {
            // 让下面对 IOException 的捕获合法
            if (false) {
                throw (IOException) null;
            }
            String webUrl = MarkdownSaveThread.withTrailingSlash(settings.preferences.getString("web_url", ""));
            if (webUrl == null) webUrl = "";
            // Root files live at Markdown/name; nested ones at Markdown/folder/child/name.
            if (folder.contentEquals(""))
                reader = new InputStreamReader(webDavClient.get(new StringBuilder().append(webUrl).append("Markdown/").append(v.getName()).toString()), StandardCharsets.UTF_8);
            else
                reader = new InputStreamReader(webDavClient.get(new StringBuilder().append(webUrl).append("Markdown/").append(folder).append("/").append(child).append("/").append(v.getName()).toString()), StandardCharsets.UTF_8);
        } catch (
                IOException e) {
            reader = null;
        }
        // A file that cannot be opened is skipped without touching the lists.
        if (reader == null) return;
        while (true) {
            int charNumber = 0;
            try {
                charNumber = reader.read(buffer, 0, buffer.length);
            } catch (
                    IOException e) {
                e.printStackTrace();
                CommonUtils.closeQuietly(reader);
                return;
            }
            // read returns -1 at end of stream; any read error closes the reader and drops the
            // file.
            if (charNumber < 0) {
                break;
            }
            fc.append(buffer, 0, charNumber);
        }
        CommonUtils.closeQuietly(reader);
        titles.clear();
        contents.clear();
        updateDates.clear();
        bookNames.clear();
        charaNames.clear();
        objectIds.clear();//保证每次记录都要做清理工作
        maxIndex--;
        // replace removes every ".md", so "notes.md" becomes "notes" and "a.md.md" becomes "a".
        titles.add(v.getName().replace(".md", ""));
        contents.add(fc.toString());
        String tag;
        // Root files get the default_chara string as both book and chara.
        if (folder.contentEquals("")) tag = getString(R.string.default_chara);
        else tag = folder;
        String chara;
        if (child.contentEquals("")) chara = getString(R.string.default_chara);
        else chara = child;
        bookNames.add(tag);
        charaNames.add(chara);
        // The update time is the moment of loading, not the file's own timestamp.
        updateDates.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Stored as online id, the same literal the 10086 upload path sends as-is.
        objectIds.add("undefined");
        dataManager.queryRecords("mark", "title", v.getName().replace(".md", ""), 1);
    }

    /**
     * Adapter position taken from the last DataBaseDelete event and read by uiHandler case 5.
     */
    public int deleteIndex;
    /**
     * Last position of the current 10086 upload batch, or -1 for an empty batch.
     */
    public int lastIndex;

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop; ThreadMode.MAIN delivers them on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.searchMark) {
            // "search_content" is the title the SyncMessage handler treats as a search.
            DialogUtils.showInputDialog(parentActivity, "search_content", getString(R.string.title_search), getString(R.string.input_dialog_message_search), 40);
        } else if (item.getItemId() == R.id.sync) {
            // WebDAV syncs without a Bmob account; the cloud path needs a logged-in VIP user,
            // otherwise loading is cleared at once.
            DialogUtils.showAppToastRes(R.string.sync_toast);
            if (!loading) {
                loading = true;
                webdavEnabled =settings.preferences.getBoolean("webdav", false);
                if (webdavEnabled) {
                    webDavClient = new OkHttpSardine();
                    String webdavName =settings.preferences.getString("web_name", "");
                    String webdavPass =settings.preferences.getString("web_pass", "");
                    webDavClient.setCredentials(webdavName == null ? "" : webdavName, webdavPass == null ? "" : webdavPass);
                    syncCloudMarks();
                } else {
                    if (!BmobUser.isLogin() || !UserVipManager.isVip())
                        loading = false;
                    else
                        syncCloudMarks();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * checkedItems maps adapter positions to MarkDate rows. The dialog offers deleting online too
     * (mode 1), cancelling, or deleting here only (mode 0); the buttons are restored as soon as
     * the dialog opens, whatever is picked.
     */
    public void onDeleteClick(View v) {
        //确认删除
        Map map = adapter.checkedItems;
        new AlertDialog.Builder(parentActivity)
                .setTitle(parentActivity.getString(R.string.confirm_title))
                .setMessage(parentActivity.getString(R.string.confirm_msg_delete_notes_online)+"\n删除的数量"+map.size())
                .setPositiveButton(R.string.action_title_delete,(dialog, which) -> onDeleteConfirm(map, dialog, which))
                .setNegativeButton(parentActivity.getString(R.string.app_content_cancelbound),this::onDeleteCancel)
                .setNeutralButton(parentActivity.getString(R.string.holder_delete_local),(dialog, which) -> onDeleteLocalClick(map, dialog, which))
                .create()
                .show();
        addFab.setVisibility(View.VISIBLE);
        cancelDeleteFab.setVisibility(View.GONE);
        deleteFab.setVisibility(View.GONE);
    }

    /**
     * Opens EditorFragment in mark_fragment_container for the current book and chara, on the back
     * stack so Back returns to this list.
     */
    public void onAddClick(View v) {
        MarkFragment thisFragment=this;
        EditorFragment editor = new EditorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_FILE", false);
        bundle.putBoolean("FROM_DATABASE", false);
        bundle.putString("Chara", currentChara);
        bundle.putString("tag", currentBook);
        // These static fields are shared by every ThemedFragment, so they are reset here before
        // the editor is added.
        ThemedFragment.userToken = currentBook;
        ThemedFragment.nullText = currentChara;
        ThemedFragment.lastTheme = null;
        ThemedFragment.pageSize = 0;
        ThemedFragment.isFirstLaunch = false; // FROM_FILE false, as the bundle says
        ThemedFragment.lastLanguage = null;
        ThemedFragment.isDarkTheme = false;
        ThemedFragment.userName = "undefined";
        ThemedFragment.fontColor = -1;
        ThemedFragment.fontSize = 0;
        ThemedFragment.pageIndex = 0;
        editor.setArguments(bundle);
        //获取frag管理器
        FragmentManager transaction = thisFragment.parentActivity.getSupportFragmentManager();
        //开启“事务”
        FragmentTransaction transaction2 = transaction.beginTransaction();
        //设置切换动画
        transaction2.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_out, R.anim.slide_right_in);
        //添加到当前viewgroup
        transaction2.add(R.id.mark_fragment_container, editor);
        transaction2.addToBackStack(null);
        transaction2.commit();
    }

    /**
     * Each removal moves later rows up one, so a position is lowered by the count already removed.
     * Example: checked 2 and 5 delete 2, then 5-1=4. This holds only when keySet yields positions
     * in ascending order.
     */
    public void onDeleteLocalClick(Map map, DialogInterface dialog, int which){
        int deleteCount =0;
        for (Object index : map.keySet()) {
            MarkDate item1 = (MarkDate) map.get(index);
            adapter.deleteItem(item1,(Integer) index-deleteCount,0);
            deleteCount++;
        }
        adapter.selecting=false;
        adapter.notifyDataSetChanged();
    }

    public void onCancelDeleteClick(View v){
        adapter.selecting = false;
        adapter.notifyDataSetChanged();
        addFab.setVisibility(View.VISIBLE);
        cancelDeleteFab.setVisibility(View.GONE);
        deleteFab.setVisibility(View.GONE);
    }

    public void onDeleteConfirm(Map map, DialogInterface dialog, int which){
        int deleteCount =0;
        // Same position shift as onDeleteLocalClick, with mode 1 (the cloud copy too) instead of 0 (here only).
        for (Object index : map.keySet()) {
            // Logs each position before its shift is applied.
            NullChecksKt.log("删除的序号" + index);
            MarkDate item1 = (MarkDate) map.get(index);
            adapter.deleteItem(item1,(Integer) index-deleteCount,1);
            deleteCount++;
        }
        adapter.selecting=false;
        adapter.notifyDataSetChanged();
    }

    public void onDeleteCancel(DialogInterface dialog, int which){
        // Closes the dialog and leaves selection mode without deleting anything.
        dialog.dismiss();
        adapter.selecting=false;
        adapter.notifyDataSetChanged();
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure the cast checks nothing, so the original Throwable is thrown unchanged; T
        // is inferred as RuntimeException at the call site, and the return type only lets callers
        // write throw, as this method never returns.
        throw (T) thrown;
    }

}
