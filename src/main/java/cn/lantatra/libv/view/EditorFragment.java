/*
 * Editor screen with a two-page pager, preview at position 0 and editing at position 1, for a
 * document opened from a file or from the database. initView copies the opening arguments into
 * inherited fields, calls super.initView(), then sets up the toolbar and pager. While attached it
 * is the host BaseActivity's back listener with interception on, so a back press runs
 * onBackIntercepted instead of the activity's default handling; onDetach turns this off again. The
 * toolbar's edit and preview items switch between the two pages.
 */
package cn.lantatra.libv.View;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.l.a.A;
import b.l.a.m;

import butterknife.BindView;

import cn.lantatra.libv.ApplicationBase.BaseActivity;
import cn.lantatra.libv.R;

import f.a.a.FileUtils;
import f.a.a.a.BaseEditorFragment;
import f.a.a.f.AppEvent;
import f.a.a.g.NavigationClickListener;
import f.a.a.g.PageChangeListener;

import j.b.a.d_2;

//编辑页面
//是从哪进的编辑页面
public class EditorFragment extends BaseEditorFragment implements BaseActivity.BackInterceptListener {

    @BindView(R.id.editor_viewpager)
    public ViewPager editorViewPager;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @Override
    public void onBackIntercepted() {
        // After activity.h().e(), a "FileUpdate" event is handed to d_2.a().b only for file-backed
        // documents, and "EditFinish" follows in every case.
        activity.h().e();
        if (fromFile) {
            d_2.a().b(new AppEvent("FileUpdate"));
        }
        d_2.a().b(new AppEvent("EditFinish"));
    }

    private class EditorPagerAdapter extends A {

        public EditorPagerAdapter(m fm) {
            super(fm, 0);

        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 yields an EditFragment; with getCount returning 2 that is
            // only position 1. A new fragment is created on each call.
            if (position == 0) {
                PreviewFragment Preview = new PreviewFragment();
                return Preview;
            } else {
                EditFragment edit = new EditFragment();
                return edit;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_editor;
    }

    @Override
    public void initView() {
        Bundle b = getArguments();
        // With no arguments every field keeps its inherited value. FROM_FILE is checked first, so
        // if both flags are true the database keys are ignored, and a null FILE_PATH leaves
        // content unchanged.
        if (b != null) {
            fromFile = b.getBoolean("FROM_FILE");
            fromDatabase = b.getBoolean("FROM_DATABASE");
            if (fromFile) {
                saved = b.getBoolean("SAVED");
                fileName = b.getString("FILE_NAME");
                filePath = b.getString("FILE_PATH");
                if (filePath != null) {
                    content = FileUtils.readFile(filePath, true);
                }
            } else if (fromDatabase) {
                saved = b.getBoolean("SAVED");
                fileName = b.getString("FILE_NAME");
                content = b.getString("CONTENT");
                // ID arrives as a string: "42" becomes 42, while a missing or non-numeric value
                // throws NumberFormatException.
                id = Integer.parseInt(b.getString("ID"));
                position = b.getInt("POSITION");
            }
        }

        // Arguments are read before this call so the inherited fields are already set when it
        // runs.
        super.initView();

        toolbar.setTitle(""); //必须放在 setSupportActionBar 之前
        activity.setSupportActionBar(toolbar);
        activity.l().d(true);
        if (toolbar != null)
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // The title is set again once the toolbar is the action bar, replacing the empty one set
        // above.
        toolbar.setTitle(fileName);
        // Needed for onOptionsItemSelected to receive the edit and preview menu items.
        setHasOptionsMenu(true);

        setupAdapter();
        setupPageListener();
    }

    public void setupAdapter() {
        EditorPagerAdapter pagerAdapter = new EditorPagerAdapter(getChildFragmentManager());
        editorViewPager.setAdapter(pagerAdapter);
    }

    public void setupPageListener() {
        editorViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onAttach(Context context) {
        // The casts below require the host to be a BaseActivity; any other host throws
        // ClassCastException.
        super.onAttach(context);
        ((BaseActivity) getActivity()).setBackListener(this);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getActivity()).setBackListener(null);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppCompatActivity activity = this.activity;
        switch (item.getItemId()) {
            case R.id.edit:
                editorViewPager.setCurrentItem(1, true);
                break;
            case R.id.preview:
                // The soft keyboard is hidden from whichever view has focus before moving to the
                // preview page; with no focused view nothing is hidden.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        //强制关闭键盘 1
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                editorViewPager.setCurrentItem(0, true);
                break;
        }
        // Returns false for every item, including the two handled above.
        return false;
    }
}
