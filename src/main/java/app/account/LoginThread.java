/*
 * Runs a prepared OkHttp request, then a Bmob account login, and when Bmob succeeds it broadcasts
 * a SyncMessage built from extra and action over EventBus. A 403 reply first turns off three
 * boolean flags in the libvSettings preferences. A transport failure sends handler message -1 only
 * when action equals Punch. run just enqueues the call, so the work happens on OkHttp's callback
 * thread and later in Bmob's listener.
 */
package app.account;

import app.page.sync.SyncMessage;

import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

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

public class LoginThread extends Thread {
    public final UserVipManager owner;
    public final Call call;
    public final String action;
    public final Context context;
    public final String account;
    public final String password;
    public final String extra;

    public LoginThread(UserVipManager owner, Call call, String action, Context context, String account, String password, String extra) {
        this.owner = owner;
        this.call = call;
        this.action = action;
        this.context = context;
        this.account = account;
        this.password = password;
        this.extra = extra;
    }

    @Override 
    public void run() {
        super.run();
        this.call.enqueue(new Callback() { 
            @Override 
            public void onFailure(Call call, IOException iOException) {
                iOException.printStackTrace();
                if (("失败" + iOException.getMessage()) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("s");
                    throw null;
                }
                // For any other action a transport failure ends silently: no handler message and
                // no EventBus event.
                if (LoginThread.this.action.contentEquals("Punch")) {
                    LoginThread.this.owner.handler.sendEmptyMessage(-1);
                }
            }

            @Override 
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept for the second JSON pass
                // below.
                String string = response.body().string();
                CallBack callBack = new Gson().fromJson(string, CallBack.class);
                if (TextHelper.newBuilder("用户验证成功").append(callBack.getCode()).toString() == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("s");
                    throw null;
                }
                // Code and info are re-read from the raw JSON keys. A missing key throws, the
                // JSONException is printed, and the values already set stay as they are.
                if (callBack.getCode() != 200 || callBack.getCode() != 403 || callBack.getCode() != 404) {
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        callBack.setCode(jSONObject.getInt("code"));
                        callBack.setInfo(jSONObject.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Mode 0 is Context.MODE_PRIVATE. Each commit writes to disk synchronously, which
                // here happens on OkHttp's callback thread rather than the UI thread.
                if (callBack.getCode() == 403) {
                    SharedPreferences.Editor editor = LoginThread.this.context.getSharedPreferences("libvSettings", 0).edit();
                    editor.putBoolean("autoload", false);
                    editor.commit();
                    editor.putBoolean("fast", false);
                    editor.commit();
                    editor.putBoolean("record_dialog", false);
                    editor.commit();
                }
                // The login runs for every parsed code, including 403, so the preference reset
                // above does not stop it.
                BmobUser.loginByAccount(LoginThread.this.account, LoginThread.this.password, new LogInListener<LibvUser>() { 
                    public void done(BmobException bmobException) {
                        // A Bmob failure returns without any handler message or event, so callers
                        // get no signal in that case.
                        if (bmobException != null) {
                            if ((bmobException.getErrorCode() + bmobException.getMessage()) == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("s");
                                throw null;
                            }
                            return;
                        }
                        // extra goes in the first constructor slot and action in the second.
                        EventBus.getDefault().post(new SyncMessage(LoginThread.this.extra, LoginThread.this.action));
                    }

                    @Override 
                    public void done(LibvUser libvUser, BmobException bmobException) {
                        // Delegates to the one-argument overload; the user object is not used.
                        done(bmobException);
                    }
                });
            }
        });
    }
}
