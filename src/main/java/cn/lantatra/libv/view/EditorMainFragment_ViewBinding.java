/*
 * Binds EditorMainFragment's three view fields to views in its inflated layout and clears them
 * again; the constructor binds, and unbind may run only once.
 */
package cn.lantatra.libv.View;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class EditorMainFragment_ViewBinding implements Unbinder {
    public EditorMainFragment target;

    public EditorMainFragment_ViewBinding(EditorMainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout lacking toolbar, editor_viewpager or edit fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editorViewPager = Utils.findRequiredViewAsType(source, R.id.editor_viewpager, "field 'editorViewPager'", ViewPager.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.edit, "field 'll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditorMainFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.editorViewPager = null;
        target.ll = null;
    }
}
