/*
 * Sends a prepared page-add request and turns its outcome into a SyncRecord posted on the default
 * EventBus. The thread only enqueues the call, so OkHttp runs the callback on its own dispatcher
 * thread, after this thread has already finished. Every record carries the task's fields, with
 * status 1 only when the server code is 200 and 0 for a network failure, an unparsable body or any
 * other code.
 */
package app.page.sync;

import cn.lantatra.libv.bean.CallBack;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PageSyncCallbackThread extends Thread {
  /**
   * Shared with the callback, which writes the new page id back into it on success.
   */
  public final PageSyncTask task;
  public final Call call;

  public PageSyncCallbackThread(PageSyncTask task,Call call){
      this.task=task;
      this.call = call;
  }

    @Override
    public void run() {
        super.run();
        // Every record parses bookId and pageNumber as integers, so non-numeric values make
        // Integer.parseInt throw inside the callback and no record is posted.
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(PageSyncCallbackThread.this.task.bookId), Integer.parseInt(PageSyncCallbackThread.this.task.pageNumber), PageSyncCallbackThread.this.task.title, PageSyncCallbackThread.this.task.content, PageSyncCallbackThread.this.task.bookTitle, PageSyncCallbackThread.this.task.bookName, PageSyncCallbackThread.this.task.pageId, 0, PageSyncCallbackThread.this.task.character));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the raw text is kept for the second JSON
                // parse below.
                String body = response.body().string();
                CallBack back = null;
                try {
                    back = (new Gson()).fromJson(body, cn.lantatra.libv.bean.CallBack.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (back == null) {
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(PageSyncCallbackThread.this.task.bookId), Integer.parseInt(PageSyncCallbackThread.this.task.pageNumber), PageSyncCallbackThread.this.task.title, PageSyncCallbackThread.this.task.content, PageSyncCallbackThread.this.task.bookTitle, PageSyncCallbackThread.this.task.bookName, PageSyncCallbackThread.this.task.pageId, 0, PageSyncCallbackThread.this.task.character));
                    return;
                }
                // For any code other than 200, 403 or 404, code and info are re-read straight from
                // the body's code and info keys; if that parse fails, the values Gson produced
                // stand.
                if (back.getCode() != 200 && back.getCode() != 403 && back.getCode() != 404) {
                    try {
                        JSONObject object = new JSONObject(body);
                        back.setCode(object.getInt("code"));
                        back.setInfo(object.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (back.getCode() == 200) {
                    // On success the info field is the server's id for the new page, stored on the
                    // task before the record is built so the record carries it.
                    PageSyncCallbackThread.this.task.pageId = back.getInfo();
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(PageSyncCallbackThread.this.task.bookId), Integer.parseInt(PageSyncCallbackThread.this.task.pageNumber), PageSyncCallbackThread.this.task.title, PageSyncCallbackThread.this.task.content, PageSyncCallbackThread.this.task.bookTitle, PageSyncCallbackThread.this.task.bookName, PageSyncCallbackThread.this.task.pageId, 1, PageSyncCallbackThread.this.task.character));
                } else {
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(PageSyncCallbackThread.this.task.bookId), Integer.parseInt(PageSyncCallbackThread.this.task.pageNumber), PageSyncCallbackThread.this.task.title, PageSyncCallbackThread.this.task.content, PageSyncCallbackThread.this.task.bookTitle, PageSyncCallbackThread.this.task.bookName, PageSyncCallbackThread.this.task.pageId, 0, PageSyncCallbackThread.this.task.character));
                }
            }
        });
    }

}
