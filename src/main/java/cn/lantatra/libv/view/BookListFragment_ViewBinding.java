/*
 * Sets the emptyList and emptyTips fields of a BookListFragment from a root view by id, and clears
 * them again on unbind. unbind works once: a second call throws IllegalStateException.
 */
package cn.lantatra.libv.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class BookListFragment_ViewBinding implements Unbinder {
    public BookListFragment target;

    public BookListFragment_ViewBinding(BookListFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
        // different type.
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyList'", RelativeLayout.class);
        target.emptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'emptyTips'", TextView.class);
    }

    @Override
    public void unbind() {
        BookListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyList = null;
        target.emptyTips = null;
    }
}
