/*
 * Runs the editing workspace for the shortcut entry point. It has the same two-page edit and
 * preview pager as EditorMainFragment, set up in the same initView order, but with
 * shortcut-specific navigation and page listeners. Only a file-based launch is read from the
 * arguments, and no layout runnable is posted. A back press finishes the host activity and posts
 * no events.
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
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import b.l.a.A;

import butterknife.BindView;

import cn.lantatra.libv.ApplicationBase.BaseActivity;
import cn.lantatra.libv.R;

import markdown.editor.core.FileUtils;
import markdown.editor.core.base.BaseEditorFragment;
import markdown.editor.core.listener.ShortCutNavigationListener;
import markdown.editor.core.listener.ShortCutPageChangeListener;

/**
 * 快捷方式入口的工作区，用ViewPager切换编辑和预览
 */
public class EditorShortCutsFragment extends BaseEditorFragment implements BaseActivity.BackInterceptListener {
    /**
     * Set by EditorShortCutsFragment_ViewBinding and nulled by its unbind; valid only in between.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.editor_viewpager)
    public ViewPager editorViewPager;

    /**
     * Position 0 gives a new EditFragment and any other position a new PreviewFragment, over a
     * fixed count of two.
     */
    private class EditorPagerAdapter extends A {

        public EditorPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new EditFragment();
            } else {
                return new PreviewFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public void setupViewPager() {
        EditorPagerAdapter adapter = new EditorPagerAdapter(getChildFragmentManager());
        editorViewPager.setAdapter(adapter);
    }

    public void setupPageListener() {
        editorViewPager.addOnPageChangeListener(new ShortCutPageChangeListener(this));
    }

    /**
     * Reads only FROM_FILE; a missing bundle or a false flag leaves saved, fileName, filePath and
     * content untouched, and content is loaded only when FILE_PATH is present.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromFile = bundle.getBoolean("FROM_FILE");
            if (fromFile) {
                saved = bundle.getBoolean("SAVED");
                fileName = bundle.getString("FILE_NAME");
                filePath = bundle.getString("FILE_PATH");
                if (filePath != null) {
                    content = FileUtils.readContent(filePath, true);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Arguments are loaded before super.initView, so the inherited file fields are already set
        // when the base setup runs.
        loadArguments();
        super.initView();

        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        activity.l().d(true);
        if (toolbar != null) {
            // Navigation clicks go to ShortCutNavigationListener, which receives this fragment.
            toolbar.setNavigationOnClickListener(new ShortCutNavigationListener(this));
        }
        // Without this, onOptionsItemSelected would not receive the preview and edit items.
        setHasOptionsMenu(true);
        setupViewPager();
        setupPageListener();
    }

    @Override
    public void onBackIntercepted() {
        // Ends the whole host activity rather than only this fragment; unlike EditorMainFragment,
        // it posts no FileUpdate or EditFinish event.
        getActivity().finish();
    }

    @Override
    public void onAttach(Context activity) {
        // The host must be a BaseActivity or the casts throw ClassCastException; this fragment
        // then becomes its back listener with interception on.
        super.onAttach(activity);
        ((BaseActivity) getActivity()).setBackListener(this);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(true);
    }

    @Override
    public void onDetach() {
        // Clears the listener and disables interception, so back presses stop reaching this
        // fragment after detach.
        super.onDetach();
        ((BaseActivity) getActivity()).setBackListener(null);
        ((BaseActivity) getActivity()).setBackInterceptEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final AppCompatActivity activity = this.activity;

        // preview hides the soft keyboard if a view has focus, then smoothly scrolls to page 1;
        // edit scrolls to page 0; other ids do nothing.
        switch (item.getItemId()) {
            case R.id.preview:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                editorViewPager.setCurrentItem(1, true);
                break;

            case R.id.edit:
                editorViewPager.setCurrentItem(0, true);
                break;
        }

        // Always false, so normal menu processing continues after this handler.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor;
    }
}
