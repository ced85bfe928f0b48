/*
 * Binds FileListFragment's RecyclerView and empty placeholder from its layout and clears both on
 * unbind, which may run only once.
 */
package cn.lantatra.libv.View;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class FileListFragment_ViewBinding implements Unbinder {
    public FileListFragment target;

    public FileListFragment_ViewBinding(FileListFragment target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view is of another type.
        target.fileListRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileListRecyclerView'", RecyclerView.class);
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyList'", RelativeLayout.class);
        source.getContext().getResources().getString(R.string.app_name);
    }

    @Override
    public void unbind() {
        FileListFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileListRecyclerView = null;
        target.emptyList = null;
    }
}
