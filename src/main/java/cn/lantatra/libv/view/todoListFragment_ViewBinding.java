package cn.lantatra.libv.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class todoListFragment_ViewBinding implements Unbinder {
    public todoListFragment target;

    public todoListFragment_ViewBinding(todoListFragment target, View source) {
        this.target = target;

        target.emptyList = Utils.findRequiredViewAsType(source, R.id.root_empty_list, "field 'emptyList'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        todoListFragment target = this.target;
        // Calling unbind a second time throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyList = null;
    }
}
