/*
 * Binds a list of FileInfo to RecyclerView rows inflated from item_file_list, showing each item's
 * title and path. The list is held by reference in the public fileItems field. Code that changes
 * it must call the adapter's notify methods to keep the rows in step.
 */
package markdown.editor.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.FileInfo;

import cn.lantatra.libv.R;

import java.util.List;

/**
 * The /MarkDownL/ file list: one row per file, its name over its path.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {
    public List<FileInfo> fileItems;

    public FileListAdapter(List<FileInfo> fileItems) {
        this.fileItems = fileItems;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        FileInfo item = fileItems.get(position);
        holder.name.setText(item.title);
        holder.path.setText(item.path);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before any files are loaded.
        return fileItems == null ? 0 : fileItems.size();
    }

    /**
     * Looks up the two TextViews once per row view, so binding doesn't repeat findViewById.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView path;

        public FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            path = itemView.findViewById(R.id.file_path);
        }
    }
}
