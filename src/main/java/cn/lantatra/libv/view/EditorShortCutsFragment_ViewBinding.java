/*
 * Binds EditorShortCutsFragment's toolbar and pager fields from its layout and clears them on
 * unbind; unlike the main editor binding, it does not look up the edit layout.
 */
package cn.lantatra.libv.View;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class EditorShortCutsFragment_ViewBinding implements Unbinder {
    public EditorShortCutsFragment target;

    public EditorShortCutsFragment_ViewBinding(EditorShortCutsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editorViewPager = Utils.findRequiredViewAsType(source, R.id.editor_viewpager, "field 'editorViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EditorShortCutsFragment target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.editorViewPager = null;
    }
}
