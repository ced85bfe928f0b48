/*
 * Butterknife binding for EditorFragment that finds the toolbar and pager in the inflated view,
 * throwing IllegalStateException if either id is missing or of the wrong type, and nulls both
 * fields on unbind.
 */
package cn.lantatra.libv.View;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class EditorFragment_ViewBinding implements Unbinder {
    public EditorFragment target;

    public EditorFragment_ViewBinding(EditorFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editorViewPager = Utils.findRequiredViewAsType(source, R.id.editor_viewpager, "field 'editorViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EditorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind find null and throw.
        this.target = null;

        target.toolbar = null;
        target.editorViewPager = null;
    }
}
