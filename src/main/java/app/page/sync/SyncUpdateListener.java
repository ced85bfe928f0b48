/*
 * Bmob update callback that reports the task's page on the default EventBus: on success, or on
 * error code 101, it posts a SyncRecord with page id "undefined" and status 0; any other error
 * posts nothing.
 */
package app.page.sync;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import org.greenrobot.eventbus.EventBus;

public class SyncUpdateListener extends UpdateListener {
    public final PageSyncTask task;

    @Override
    public void done(BmobException e) {
        // bookId and pageNumber must parse as integers here, or Integer.parseInt throws before
        // posting.
        if (e == null) {
            EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(task.bookId), Integer.parseInt(task.pageNumber), task.title, task.content, task.bookTitle, task.bookName, "undefined", 0, task.character));
        } else {
            switch (e.getErrorCode()) {
                case 101:
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(task.bookId), Integer.parseInt(task.pageNumber), task.title, task.content, task.bookTitle, task.bookName, "undefined", 0, task.character));
            }
        }
    }

    public SyncUpdateListener(PageSyncTask task){
        this.task=task;
    }
}
