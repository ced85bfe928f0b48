/*
 * Logs a user in through two back ends: an OkHttp request, then a Bmob account login. run only
 * enqueues the prepared call, so the thread finishes at once and the work runs on OkHttp's
 * callback thread. The JSON reply sets the owning UserVipManager's info and sends handler messages
 * to it. The Bmob login starts after each reply that Gson parses, whatever its code. The lifecycle
 * callback's onBegin fires only when the server code was 200 and the Bmob login also succeeded.
 */
package app.account;

import app.account.callback.LifecycleCallback;

import kotlin.jvm.internal.Intrinsics;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.lantatra.libv.bean.CallBack;
import cn.lantatra.libv.bean.LibvUser;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginThread extends Thread {
    public final String account;
    public final LifecycleCallback callback;
    public final Call call;
    public final String password;
    /**
     * Shared with other threads: info and handler on this manager are written from OkHttp's
     * callback thread.
     */
    public final UserVipManager owner;

    public AccountLoginThread(UserVipManager owner, Call call, String account, String password, LifecycleCallback callback) {
        this.owner = owner;
        this.call = call;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        // enqueue returns immediately; this thread does no waiting of its own.
        this.call.enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (("失败" + e.getMessage()) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("s");
                    throw null;
                }
                // A transport failure is reported only as handler message -1, and the lifecycle
                // callback is not called.
                AccountLoginThread.this.owner.handler.sendEmptyMessage(-1);
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so the text is kept in a local and parsed twice
                // below.
                final String string = response.body().string();
                final CallBack callBack = new Gson().fromJson(string, CallBack.class);
                // When Gson's code is not one of the three expected values, code and then info are
                // read straight from the JSON keys. A missing key throws, the JSONException is
                // printed, and whatever Gson set for the remaining fields stays.
                if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404) {
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        callBack.setCode(jSONObject.getInt("code"));
                        callBack.setInfo(jSONObject.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 200 stores info on the owner and sends message 3, and 403 sends message 2. Other
                // codes send nothing here but still go on to the Bmob login.
                if (callBack.getCode() == 200) {
                    AccountLoginThread.this.owner.info = callBack.getInfo();
                    AccountLoginThread.this.owner.handler.sendEmptyMessage(3);
                } else if (callBack.getCode() == 403) {
                    AccountLoginThread.this.owner.handler.sendEmptyMessage(2);
                }
                // callBack is captured so the Bmob result can be combined with the server code.
                BmobUser.loginByAccount(AccountLoginThread.this.account, AccountLoginThread.this.password, new LogInListener<LibvUser>() {
                    public void done(BmobException bmobException) {
                        // A Bmob failure sends message 1 whatever the server code was.
                        if (bmobException != null) {
                            AccountLoginThread.this.owner.handler.sendEmptyMessage(1);
                        } else if (callBack.getCode() == 200) {
                            AccountLoginThread.this.callback.onBegin();
                        }
                    }

                    @Override // cn.bmob.v3.listener.LogInListener
                    public void done(LibvUser libvUser, BmobException bmobException) {
                        // Delegates to the one-argument overload; the returned user object is not
                        // used.
                        done(bmobException);
                    }
                });
            }
        });
    }
}
