/*
 * Hosts a two-page editor, with an edit page and a preview page in a ViewPager under a toolbar
 * that switches between them. Arguments are copied into static fields of BaseEditorFragment2,
 * which the editor pages share, and those fields are reset when the file is not an online one.
 * While attached, the fragment takes over the host BaseActivity's back handling.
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

import app.common.core.base.BaseEditorFragment2;
import app.common.core.ui.NavigationClickListener3;
import app.common.core.ui.PageChangeListener2;

public class InternetEditorFragment extends BaseEditorFragment2 implements BaseActivity.BackInterceptListener{
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.editor_viewpager) public ViewPager editorViewPager;

    @Override
    public void onBackIntercepted() {
        // When the host activity's local class name is exactly MainActivity, it calls
        // activity.h().e() and leaves the activity open; any other host is finished.
        if(getActivity().getLocalClassName().contentEquals("MainActivity")){
            activity.h().e();
        }else activity.finish();
    }

    @Override
    public void initViews() {
        // readArguments must run first because the check below reads isInternet, which it sets.
        // When getArguments() is null the flag keeps whatever an earlier editor set.
        readArguments();

        // Clears the shared editor state unless an online file is being edited.
        if(!BaseEditorFragment2.isInternet){

            BaseEditorFragment2.saved=false;
            BaseEditorFragment2.fileName=null;
            BaseEditorFragment2.title =null;
            BaseEditorFragment2.fileId=null;
            BaseEditorFragment2.filePath=null;

        }

        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        activity.l().d(true);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new NavigationClickListener3(this));
        }

        // Without this call the toolbar menu items never reach onOptionsItemSelected.
        setHasOptionsMenu(true);

        setupAdapter();
        setupPageListener();
    }

    public void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            BaseEditorFragment2.isInternet = data.getBoolean("INTERNET");;
            // File fields are copied only for online files; for local files initViews clears them
            // instead.
            if (BaseEditorFragment2.isInternet) {
                BaseEditorFragment2.filePath = data.getString("FILE_PATH");;
                BaseEditorFragment2.fileId = data.getString("ID");
                BaseEditorFragment2.fileName = data.getString("FILE_NAME");;
            }
        }
    }

    public void setupAdapter() {
        EditorPagerAdapter adapter = new EditorPagerAdapter(getChildFragmentManager());
        editorViewPager.setAdapter(adapter);
    }

    public void setupPageListener() {
        editorViewPager.addOnPageChangeListener(new PageChangeListener2(this));
    }

    /**
     * The back listener registered here is removed in onDetach, so onBackIntercepted receives back
     * presses only while this fragment is attached.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);

        ((BaseActivity) getActivity()).setBackListener(this);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(true);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public void onDetach() {
        super.onDetach();

        ((BaseActivity) getActivity()).setBackListener(null);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        AppCompatActivity activity2 = activity;
        switch (item.getItemId()) {
            case R.id.edit:
                editorViewPager.setCurrentItem(0, true);
                return false;

            case R.id.preview_int:
                // Hiding the keyboard from the focused view keeps it from covering the preview;
                // with no focused view the keyboard is left as it is.
                InputMethodManager inputManager = (InputMethodManager) activity2.getSystemService(activity2.INPUT_METHOD_SERVICE);
                if (inputManager != null) {

                    View view = activity2.getCurrentFocus();
                    if (view != null) inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                editorViewPager.setCurrentItem(1, true);
                break;
        }
        // Every branch returns false, so the selection is reported as not consumed.
        return false;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_editor;
    }

    // Page 0 is the editor, page 1 the preview.
    private class EditorPagerAdapter extends A {
        public EditorPagerAdapter(m fm) {
            super(fm, 0);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built on each call, and any position other than 0 yields the
            // preview; getCount of 2 limits positions to 0 and 1.
            return position == 0 ? new InternetEditFragment() : new PreviewFragment();
        }

        @Override public int getCount() {
            return 2;
        }
    }
}
