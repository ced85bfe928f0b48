package markdown.editor.core.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.lantatra.libv.View.FileListFragment;

/**
 * Main-thread messages of the file list: 1 = a file was saved ("FileUpdate"), 2 = refresh. Both
 * list /MarkDownL/ again once the list's views exist.
 */
public class FileListHandler extends Handler {
    public final FileListFragment fragment;

    public FileListHandler(FileListFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.fileListRecyclerView == null) {
            return;
        }
        if (msg.what == 2) {
            FileListFragment.hideKeyboard(fragment);
        }
        if (msg.what == 1 || msg.what == 2) {
            fragment.loadFiles();
        }
    }
}
