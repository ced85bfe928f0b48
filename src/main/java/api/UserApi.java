package api;

import android.content.Context;

import callback.ResultCallback;

import cn.lantatra.libv.data.CurrentUser;

import cn.lantatra.libv.bean.CallBack;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The user API (/user/updateUser, /user/updateEmail, /user/newCode, /user/deleteV1): runs a prepared
 * call and reports its {code, info} answer; code 200 is success, anything else failure with the info.
 */
public class UserApi {
    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    /** The server address: setting "api_url" of libvSettings, the code's own address by default. */
    public static String baseUrl() {
        return CurrentUser.application.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
                .getString("api_url", "https://api.service.example:8086");
    }

    /** Runs on the calling (request) thread; the callback is called there too. */
    public void execute(Call call, ResultCallback callback) {
        try (Response response = call.execute()) {
            String body = response.body() == null ? "" : response.body().string();
            CallBack result = new Gson().fromJson(body, CallBack.class);
            if (result != null && result.getCode() != null && result.getCode() == 200) {
                callback.onSuccess(result.getInfo());
            } else {
                callback.onFailure(result == null || result.getInfo() == null ? String.valueOf(response.code()) : result.getInfo());
            }
        } catch (IOException | RuntimeException e) {
            callback.onFailure(String.valueOf(e.getMessage()));
        }
    }
}
