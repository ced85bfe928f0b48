/*
 * Shows one mark in a web view and lets its author delete it, save a local copy, or change its
 * access list. setupToolbar reads the mark id from the arguments, starts a DetailLoader and opens
 * a MarkStore. Results then come back through the show methods and the ExportCallback methods. A
 * main-thread Handler shows and dismisses a progress dialog by message code. The fragment stays
 * registered on EventBus from onCreate to onDestroy so it can reload when told the files changed.
 */
package app.editor.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.account.PreferencesStore;
import app.account.callback.DetailLoader;
import app.account.callback.DetailPresenter;
import app.account.callback.FileDeleteListener;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.page.sync.SyncRecord;
import app.page.sync.ValueHolder;
import app.telemetry.text.TextHelper;
import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.widget.MarkWebView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends ThemedFragment implements MarkDetailActions, ExportCallback, ThemedActivity.OnBackListener {

    public JsBridge dataHelper;

    public String markId;
    public String title3;
    public String content;
    public String titleText;
    public String progressTitle;
    public String time;
    public String source;
    public int userLevel;
    public int position;


    public DetailPresenter presenter;

    public ProgressDialog progressDialog;
    public MarkWebView webView;

    public AppCompatActivity activity;

    public PreferencesStore prefs;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setTitle(progressTitle);
                    progressDialog.show();
                    break;
                case 4:
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ValueHolder msg) {
        // Any other ValueHolder value is ignored; a match reloads the mark through the same
        // presenter that setupToolbar created.
        if (msg.value.contentEquals("YunFileChange")) {
            ((DetailLoader) presenter).load();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.delete_file));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button shows the progress dialog on the loader's owner,
                        // then deletes the remote Mark that has this object id. FileDeleteListener
                        // gets the loader to handle the result.
                        String id = markId;
                        DetailLoader loader = (DetailLoader) presenter;
                        ((DetailFragment) loader.owner).handler.sendEmptyMessage(2);
                        BmobObject mark = new Mark();
                        mark.setObjectId(id);
                        mark.delete(new FileDeleteListener(loader));
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            case R.id.edit:
                // Looks up local "mark" rows whose onlineId equals this mark's id. onDataLoaded
                // then inserts a copy only when that lookup comes back empty.
                dataHelper.queryRecords("mark", "onlineId", markId, 0);
                break;
            case R.id.contract:
                Mark trans = new Mark();
                trans.setObjectId(markId);

                // Grant read access to the administrator account and write access to the current user
                BmobACL transACL = new BmobACL();
                BmobUser publisher = new BmobUser();
                publisher.setObjectId("ADMIN_OBJECT_ID");
                transACL.setReadAccess(publisher, true);
                transACL.setWriteAccess(BmobUser.getCurrentUser(BmobUser.class).getObjectId(), true);

                trans.setACL(transACL);

                // The update result is handled by UploadCopyListener, which gets this fragment.
                trans.update(markId, new UploadCopyListener(this));

                break;

        }
        // Always returns false, whichever item was chosen.
        return false;
    }

    @Override
    public void onBack() {

        // Pops the child fragment manager's stack, not the activity's.
        FragmentManager fm = getChildFragmentManager();
        fm.popBackStack();
    }

    @Override
    public void setupToolbar() {
        // title is assigned before super.setupToolbar so that it is already set when the base
        // class runs.
        title = getResources().getString(R.string.f_detail);
        super.setupToolbar();

        webView = rootView.findViewById(R.id.atw_content);
        activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.menu_detail_display);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When hosted in MainActivity, back pops the activity's fragment stack; in any
                // other activity it finishes that activity.
                if (getActivity().getLocalClassName().contentEquals("MainActivity")) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        setHasOptionsMenu(true);

        // getArguments must supply "id"; a missing bundle throws here, and a missing key leaves
        // markId null, which also disables the menu query.
        Bundle bundle = getArguments();
        markId = bundle.getString("id");
        position = bundle.getInt("pos");

        progressTitle = getResources().getString(R.string.progress);


        // markId and position are set before the loader is created and asked to load.
        presenter = new DetailLoader(this);
        ((DetailLoader) presenter).load();

        dataHelper = new MarkStore(this);
        dataHelper.open(activity);

    }

    @Override
    public int getLayoutId() {
        return R.layout.m_markdetail;
    }


    public void showNoData() {
        showToast(getResources().getString(R.string.no_data));
    }

    public void showLoadError() {
        showToast(getResources().getString(R.string.pull_fail));
    }

    public void showToast(String toast) {

        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    public void handleResult(String msg) {
        // Any result other than "0" shows the success toast; "0" shows nothing.
        if (!msg.contentEquals("0")) {
            showToast(getResources().getString(R.string.comment_success));
        }
    }

    @Override
    public void onCharaLoaded(List<MarkDate> marks, int id) {
    }

    @Override
    public void onDataLoaded(List<MarkDate> marks, int id) {
        // An empty result means no local copy exists yet, so the record is inserted with onlineId
        // set to markId and a flag of 1. Otherwise the user is told it was already saved.
        if (marks.size() == 0) {
            dataHelper.insertRecord("mark", title3, content, time, source, markId, 1, titleText);
        } else {
            showToast(getResources().getString(R.string.has_been_saved));
        }

    }

    @Override
    public void notifyUpdate(boolean success, String str, String id, int position) {
        // The arguments are not read: every call shows the same toast and posts a "DataBaseAdd"
        // SyncRecord built from the fragment's current fields.
        showToast(getResources().getString(R.string.app_update_finished));

        EventBus.getDefault().post(new SyncRecord("DataBaseAdd",
                0,
                0,
                title3,
                time,
                source,
                content,
                markId,
                1,
                "null"));
    }

    public void dismissProgress() {
        // Goes through the handler so the dismiss runs on the main thread whatever thread calls
        // it.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first and is filled only later, inside the query callback after this
        // method has returned. It appears only when the mark id is non-empty, the user is logged
        // in, and the fetch succeeds.
        menu.clear();
        if (markId != null && !markId.contentEquals("") && BmobUser.isLogin()) {
            BmobQuery<Mark> bmobQuery = new BmobQuery<>();
            bmobQuery.include("User");
            bmobQuery.getObject(markId, new QueryListener<Mark>() {
                @Override
                public void done(Mark mark, BmobException e) {
                    if (e == null) {
                        // Only the author of the mark gets the menu
                        String author = mark.getUser().getUsername();
                        if (BmobUser.getCurrentUser(BmobUser.class).getUsername().contentEquals(author)) {
                            inflater.inflate(R.menu.menu_detail_display, menu);
                        }
                    }
                }
            });
        }
    }

    public static class HtmlBridge {

        @JavascriptInterface
        public void getHtml(String html) {
            // Passes the page HTML handed over from JavaScript on to TextHelper.concat, after a
            // fixed prefix.
            TextHelper.concat("html\u4ee3\u7801\uff1a", html);
        }
    }
}
