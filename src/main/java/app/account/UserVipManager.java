package app.account;

import app.account.callback.LifecycleCallback;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AesUtil;

import kotlin.jvm.internal.Intrinsics;

import app.telemetry.text.TextHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantatra.libv.R;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.lantatra.libv.bean.CallBack;
import cn.lantatra.libv.bean.LibvUser;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVipManager {
    public String info = "";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    DialogUtils.showAppToast("404");
                    break;
                case 1:
                    DialogUtils.showAppToastRes(R.string.log_in_error);
                    break;
                case 2:
                    DialogUtils.showAppToastRes(R.string.not_vip);
                    break;
                case 3:
                    //签到过
                    DialogUtils.showAppToastRes(R.string.have_already_signed_in);
                    String message = info;
                    View layout = LayoutInflater.from(Bmob.getApplicationContext()).inflate(R.layout.language_toast, null);
                    TextView tv = layout.findViewById(R.id.text);
                    tv.setText(Bmob.getApplicationContext().getString(R.string.get_english_word_) + message);
                    Toast toast = new Toast(Bmob.getApplicationContext());
                    toast.setView(layout);
                    toast.show();
                    break;
                case 4:
                    //邀请
                    DialogUtils.showAppToast(info);
                    break;
                default:
                    break;
            }
        }
    };

    public void checkVip(String word, String result, AppCompatActivity activity) {
        SharedPreferences preferencesTable = activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = preferencesTable.edit();

        // Close the activity when the app signature check fails
        String signature = AesUtil.getSignature(activity);
        if (signature == null) {
            activity.finish();
        }
        boolean signatureValid = AesUtil.checkSignature(signature);
        if (!signatureValid) {
            activity.finish();
        }

        preferencesTable.getString("code","");
        String code = preferencesTable.getString("code", "");
        if (code == null) {
            code = "";
        }
        if (code.contentEquals("") || BmobUser.getCurrentUser(LibvUser.class) == null) {
            handler.sendEmptyMessage(1);
        } else {
            if (UserVipManager.isVip() && BmobUser.getCurrentUser(LibvUser.class).Time != null && !BmobUser.getCurrentUser(LibvUser.class).Time.contentEquals(BmobUser.getCurrentUser(LibvUser.class).getTime())) {
                activity.finish();
            }

            String account = BmobUser.getCurrentUser(LibvUser.class).getUsername();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();

            FormBody body = new FormBody.Builder()
                    .add("username", account)
                    .add("code", code)
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrls.of("https://api.example:8012/user/vip?"))
                    .post(body)
                    .build();
            Call call = okHttpClient.newCall(request);
            new LoginThread(this, call, result, activity, account, code, word).start();
        }
    }

    public void punch(String word, String result, Context context, LifecycleCallback callback) {
        SharedPreferences preferencesTable = context.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = preferencesTable.edit();

        // Close the activity when the app signature check fails
        String signature = AesUtil.getSignature(context);
        if (signature == null) {
            if(context instanceof AppCompatActivity) ((AppCompatActivity) context).finish();
        }
        boolean signatureValid = AesUtil.checkSignature(signature);
        if (!signatureValid) {
            if(context instanceof AppCompatActivity) ((AppCompatActivity) context).finish();
        }

        preferencesTable.getString("code","");
        String code = preferencesTable.getString("code", "");
        if (code == null) {
            code = "";
        }
        if (code.contentEquals("") || BmobUser.getCurrentUser(LibvUser.class) == null) {
            handler.sendEmptyMessage(1);
        } else {
            if (UserVipManager.isVip() && BmobUser.getCurrentUser(LibvUser.class).Time != null && !BmobUser.getCurrentUser(LibvUser.class).Time.contentEquals(BmobUser.getCurrentUser(LibvUser.class).getTime())) {
                if(context instanceof AppCompatActivity) ((AppCompatActivity) context).finish();
            }

            String account = BmobUser.getCurrentUser(LibvUser.class).getUsername();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();

            FormBody body = new FormBody.Builder()
                    .add("username", account)
                    .add("code", code)
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrls.of("https://api.example:8012/user/punch?"))
                    .post(body)
                    .build();
            Call call = okHttpClient.newCall(request);
            new AccountLoginThread(this, call, account, code, callback).start();
        }
    }

    /**
     * Stores today as "yyyy-MM-dd" in libvSettings "punch_s", the value the punch card and the
     * widgets compare with today.
     */
    public void savePunch(Context context) {
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                .putString("punch_s", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).apply();
    }

    public static boolean isVip() {
        return BmobUser.getCurrentUser(LibvUser.class).getVIP() != null && BmobUser.getCurrentUser(LibvUser.class).getVIP().contentEquals(BmobUser.getCurrentUser(LibvUser.class).getObjectId()) && BmobUser.getCurrentUser(LibvUser.class).VIP.contentEquals(BmobUser.getCurrentUser(LibvUser.class).getObjectId());
    }

    public void checkUserVip(AppCompatActivity activity) {
        String signature = AesUtil.getSignature(activity);
        if (signature == null) {
            activity.finish();
        }
        boolean signatureValid = AesUtil.checkSignature(signature);
        if (!signatureValid) {
            activity.finish();
        }
        if (BmobUser.getCurrentUser(LibvUser.class) != null) {
            BmobUser.fetchUserInfo(new FetchUserInfoListener<BmobUser>() {
                @Override
                public void done(BmobUser user, BmobException e) {
                    if (e == null) {
                        if (BmobUser.getCurrentUser(LibvUser.class).getVIP() != null && !BmobUser.getCurrentUser(LibvUser.class).getVIP().contentEquals("") && !BmobUser.getCurrentUser(LibvUser.class).getVIP().contentEquals(BmobUser.getCurrentUser(LibvUser.class).getObjectId())) {
                            activity.finish();
                        }
                    } else {
                        String s = TextHelper.newBuilder("Account:")
                                .append(e.toString())
                                .toString();
                        if (s == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("s");
                            throw null;
                        }
                    }
                }
            });
        }
    }

    public void invite(String accuount, String pwd, String invite, LifecycleCallback callback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();

        FormBody body = new FormBody.Builder()
                .add("username", accuount)
                .add("code", pwd)
                .add("invite", invite)
                .build();
        Request request = new Request.Builder()
                .url(ServerUrls.of("https://api.example:8012/active/invite?"))
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (e.getMessage() == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("s");
                            throw null;
                        }
                        handler.sendEmptyMessage(-1);
                        callback.onEnd();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        Gson gson = new Gson();
                        CallBack callBack = gson.fromJson(res, CallBack.class);
                        if (callBack.getCode() != 200 || callBack.getCode() != 403 || callBack.getCode() != 404) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                callBack.setCode(jsonObject.getInt("code"));
                                callBack.setInfo(jsonObject.getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        info = callBack.getInfo();
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("s");
                            throw null;
                        }
                        if (callBack.getCode() == 200) {
                            //激活成功
                            callback.onBegin();
                        }else if(callBack.getCode() == 403){
                            callback.onEnd();
                        }
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        };
        thread.start();
    }

}
