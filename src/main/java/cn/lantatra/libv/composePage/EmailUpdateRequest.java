/*
 * Handles the text entered in the email input dialog and starts the server update. A non-empty
 * entry replaces the shown email with a placeholder string and posts username, code and the new
 * email to the updateEmail endpoint. The call runs on an UpdateEmailThread, whose result goes to
 * an EmailCallback that holds the new address.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import java.util.Objects;

import net.HttpUtil;

import api.UpdateEmailThread;
import api.UserApi;

import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public final class EmailUpdateRequest
        implements ResultCallback {
    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        String hint = s[0];
        Intrinsics.checkNotNull(hint);
        // An empty entry ends here, leaving both the state and the server untouched.
        if (hint.contentEquals(""))
            return;

        // The placeholder uses the same string id that PasswordUpdateRequest checks as
        // R.string.Changing. EmailCallback later replaces it with either the new email or the
        // stored one.
        emailState.setValue(activity.getString(2131755015));
        UserApi userApi = UserApi.getInstance();
        String username = user.getUsername();
        // The username is taken from the user field, while the code is read from the CurrentUser
        // singleton.
        String code = CurrentUser.getInstance().getCode();
        EmailCallback callback = new EmailCallback(emailState, hint, activity, user);
        Objects.requireNonNull(userApi);
        OkHttpClient client = new OkHttpClient();
        Call call = HttpUtil.newPostCall(UserApi.baseUrl() + "/user/updateEmail?",
                new FormBody.Builder()
                        .add("username", username)
                        .add("code", code)
                        .add("email", hint).build(), client);
        // The call is not executed here; the thread receives it together with the callback.
        new UpdateEmailThread(userApi, call, callback).start();
    }

    /**
     * Failures from the input dialog are ignored apart from the null check.
     */
    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    public final MutableState<String> emailState;
    public final InfoEditActivity activity;
    public final CurrentUser user;

    public EmailUpdateRequest(MutableState<String> emailState, InfoEditActivity activity, CurrentUser user) {
        this.emailState = emailState;
        this.activity = activity;
        this.user = user;
    }
}
