/*
 * Validates the three strings from the password dialog and starts the change on the server.
 * Mismatched or empty input shows a message dialog and stops. Valid input puts a placeholder in
 * the password state and posts the username, old password and new password to the newCode
 * endpoint. The call runs on a ChangePasswordThread that reports to a PasswordMaskCallback.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.app.Activity;

import java.util.Objects;

import net.HttpUtil;

import api.ChangePasswordThread;
import api.UserApi;

import callback.ResultCallback;

import helpers.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public final class PasswordUpdateRequest
        implements ResultCallback {
    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Expects at least three strings in the order old, new, repeated new. Fewer would throw on
        // the missing index, and a null entry fails its check.
        String old = s[0];
        Intrinsics.checkNotNull(old);
        String new_pwd = s[1];
        Intrinsics.checkNotNull(new_pwd);
        String new_verified = s[2];
        Intrinsics.checkNotNull(new_verified);
        // Example: new "abc" with repeat "abd" stops here with the message; the old password is
        // not looked at yet.
        if (!new_pwd.contentEquals(new_verified)) {
            Activity context = activity;
            DialogUtils.showMessage(context,
                    context.getResources().getString(2131755363));
            return;
        }
        // This check is reached only when new and repeat match, so an empty new password means
        // both were empty. Example: old "", new "x", repeat "x" also stops here, with the same
        // message id.
        if (old.contentEquals("") || new_pwd.contentEquals("")) {
            Activity context = activity;
            DialogUtils.showMessage(context,
                    context.getResources().getString(2131755363));
            return;
        }

        // The placeholder stays until PasswordMaskCallback puts the mask back.
        String changing = activity.getString(2131755015);
        Intrinsics.checkNotNullExpressionValue(changing, "getString(R.string.Changing)");
        password.setValue(changing);
        UserApi userApi = UserApi.getInstance();
        // The name sent is whatever the username state holds at this moment.
        String usernameValue = username.getValue();
        PasswordMaskCallback callback = new PasswordMaskCallback(password, activity);
        Objects.requireNonNull(userApi);
        OkHttpClient client = new OkHttpClient();
        // The old password goes in the code field and the new one in newCode, with appVersion
        // fixed to "1".
        Call call = HttpUtil.newPostCall(UserApi.baseUrl() + "/user/newCode?",
                new FormBody.Builder()
                        .add("username", usernameValue)
                        .add("code", old)
                        .add("newCode", new_pwd)
                        .add("appVersion", "1").build(), client);
        // Execution is left to the thread, which also receives the callback.
        new ChangePasswordThread(userApi, call, callback).start();
    }

    /**
     * Failures from the dialog are ignored apart from the null check.
     */
    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    public final InfoEditActivity activity;
    public final MutableState<String> password;
    public final MutableState<String> username;

    public PasswordUpdateRequest(InfoEditActivity activity, MutableState<String> password, MutableState<String> username) {
        this.activity = activity;
        this.password = password;
        this.username = username;
    }
}
