/*
 * Takes the text from the name input dialog and starts the server update. A non-empty entry puts a
 * placeholder into the shown name state and posts the username, code and new name to the
 * updateUser endpoint. The call runs on an UpdateNameThread that reports to a
 * UsernameUpdateRequest holding the whole argument array.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import java.util.Objects;

import net.HttpUtil;

import api.UpdateNameThread;
import api.UserApi;

import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public final class UsernameCallback
        implements ResultCallback {

    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        String hint = s[0];
        Intrinsics.checkNotNull(hint);
        // An empty entry ends here, with no placeholder and no request.
        if (hint.contentEquals(""))
            return;

        // The placeholder uses the same string id as the email and password requests.
        // UsernameUpdateRequest later replaces it with either the new name or the stored one.
        usernameState.setValue(activity.getString(2131755015));
        UserApi userApi = UserApi.getInstance();
        // The current name is taken from the user object, not from the state, because the state
        // now holds the placeholder.
        String username = user.getUsername();
        String code = CurrentUser.getInstance().getCode();
        String name = s[0];
        Intrinsics.checkNotNull(name);
        // The array s itself is passed on, and UsernameUpdateRequest reads the new name from its
        // first entry on success.
        UsernameUpdateRequest callback = new UsernameUpdateRequest(usernameState, s, activity, user);
        Objects.requireNonNull(userApi);
        OkHttpClient client = new OkHttpClient();
        Call call = HttpUtil.newPostCall(UserApi.baseUrl() + "/user/updateUser?",
                new FormBody.Builder()
                        .add("username", username)
                        .add("code", code)
                        .add("name", name).build(), client);
        // The thread receives the call and the result callback; nothing here waits for it.
        new UpdateNameThread(userApi, call, callback).start();
    }

    /**
     * Failures from the dialog are ignored apart from the null check.
     */
    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    public UsernameCallback(MutableState<String> usernameState, InfoEditActivity activity, CurrentUser user) {
        this.usernameState = usernameState;
        this.activity = activity;
        this.user = user;
    }

    public final MutableState<String> usernameState;
    public final InfoEditActivity activity;
    public final CurrentUser user;
}
