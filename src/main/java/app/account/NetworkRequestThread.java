/*
 * Sends a prepared OkHttp request and reports the JSON reply to both a TagListener and the owning
 * UserVipManager. The reply's info is stored on the owner and passed to onItemsRemoved for code
 * 200 or onItemsAdded for 403. Every reply that parses ends with handler message 4. Every
 * transport failure sends message -1 and passes the error text through onItemsAdded.
 */
package app.account;

import app.account.callback.TagListener;

import kotlin.jvm.internal.Intrinsics;

import cn.lantatra.libv.bean.CallBack;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestThread extends Thread {
    public final UserVipManager owner;
    public final Call call;
    public final TagListener listener;

    public NetworkRequestThread(UserVipManager owner, Call call, TagListener listener) {
        this.owner = owner;
        this.call = call;
        this.listener = listener;
    }

    @Override 
    public void run() {
        super.run();
        this.call.enqueue(new Callback() { 
            @Override 
            public void onFailure(Call call, IOException iOException) {
                iOException.printStackTrace();
                // getMessage can be null, so the exception's toString is passed to the listener
                // instead. Both paths send -1 before notifying the listener.
                if (iOException.getMessage() == null) {
                    NetworkRequestThread.this.owner.handler.sendEmptyMessage(-1);
                    NetworkRequestThread.this.listener.onItemsAdded(iOException.toString());
                    return;
                }
                NetworkRequestThread.this.owner.handler.sendEmptyMessage(-1);
                NetworkRequestThread.this.listener.onItemsAdded(iOException.getMessage());
            }

            @Override 
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                CallBack callBack = new Gson().fromJson(string, CallBack.class);
                // Only codes other than 200, 403 and 404 trigger the raw JSON re-read. A missing
                // key is printed and leaves Gson's values.
                if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404) {
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        callBack.setCode(jSONObject.getInt("code"));
                        callBack.setInfo(jSONObject.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // info is normalised to an empty string so the listener never receives null. It is
                // written to the shared owner field before the listener runs.
                NetworkRequestThread.this.owner.info = callBack.getInfo();
                if (NetworkRequestThread.this.owner.info == null) {
                    NetworkRequestThread.this.owner.info = "";
                }
                // Other codes, for example 404, notify no listener but still reach message 4.
                if (callBack.getCode() == 200) {
                    NetworkRequestThread.this.listener.onItemsRemoved(NetworkRequestThread.this.owner.info);
                } else if (callBack.getCode() == 403) {
                    NetworkRequestThread.this.listener.onItemsAdded(NetworkRequestThread.this.owner.info);
                }
                NetworkRequestThread.this.owner.handler.sendEmptyMessage(4);
            }
        });
    }
}
