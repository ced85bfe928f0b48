/*
 * Runs one prepared HTTP sync request and reports the outcome as a SyncRecord on EventBus. run
 * only enqueues the OkHttp call, so the thread ends at once and the callbacks run on OkHttp's
 * threads. Code 200 posts status 1, code 101 deletes the page's Mark through Bmob instead, and any
 * other result, including network failure or an unparsable body, posts status 0.
 */
package app.page.sync;

import cn.bmob.v3.BmobObject;
import cn.lantatra.libv.bean.CallBack;
import cn.lantatra.libv.bean.Mark;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class SyncRequestThread extends Thread {
    public final PageSyncTask params;
    public final Call call;

    public SyncRequestThread(PageSyncTask params, Call call) {
        this.params = params;
        this.call = call;
    }
    

    @Override
    public void run() {
        super.run();
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every record uses one mapping: bookId fills sortIndex, pageNumber priority,
                // bookTitle time, bookName account, pageId remark and character extra; bookId and
                // pageNumber must parse as ints or NumberFormatException is thrown.
                EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(params.bookId), Integer.parseInt(params.pageNumber), params.title, params.content, params.bookTitle, params.bookName, params.pageId, 0, params.character));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the raw json is kept here for
                // the second parse below.
                String json = response.body().string();
                CallBack share = null;
                try {
                    share = new Gson().fromJson(json, CallBack.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // Also reached when Gson returns null, which it does for an empty body.
                if (share == null) {
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(params.bookId), Integer.parseInt(params.pageNumber), params.title, params.content, params.bookTitle, params.bookName, params.pageId, 0, params.character));
                    return;
                }
                // Codes other than 200, 403, 404 and 101 are re-read from the raw JSON
                if (share.getCode() != 200 && share.getCode() != 403 && share.getCode() != 404 && share.getCode() != 101) {
                    try {
                        JSONObject object = new JSONObject(json);
                        share.setCode(object.getInt("code"));
                        share.setInfo(object.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (share.getCode() == 200) {
                    EventBus.getDefault().post(new SyncRecord("Sync", Integer.parseInt(params.bookId), Integer.parseInt(params.pageNumber), params.title, params.content, params.bookTitle, params.bookName, params.pageId, 1, params.character));
                } else {
                    EventBus instance;
                    SyncRecord record;
                    if (share.getCode() == 404) {
                        instance = EventBus.getDefault();
                        record = new SyncRecord("Sync", Integer.parseInt(params.bookId), Integer.parseInt(params.pageNumber), params.title, params.content, params.bookTitle, params.bookName, params.pageId, 0, params.character);
                        instance.post(record);
                    } else if (share.getCode() == 101) {
                        PageSyncTask dynamics = params;
                        BmobObject update = new Mark();
                        update.setObjectId(dynamics.pageId);
                        // This branch posts no record; the delete's outcome goes to
                        // SyncUpdateListener, which is given the whole task.
                        update.delete(new SyncUpdateListener(dynamics));
                    } else {
                        instance = EventBus.getDefault();
                        record = new SyncRecord("Sync", Integer.parseInt(params.bookId), Integer.parseInt(params.pageNumber), params.title, params.content, params.bookTitle, params.bookName, params.pageId, 0, params.character);
                        instance.post(record);
                    }
                }
            }
        });
    }
}
