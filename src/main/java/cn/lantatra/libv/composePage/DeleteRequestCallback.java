/*
 * Receives the value entered in the delete-account dialog. When that value is non-empty, it sets
 * the shared state to another resource string and sends it as a "password" form field in a POST.
 * The request runs on a DeleteUserThread, and its outcome goes to a PasswordCallback carrying the
 * same state, activity and user.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import api.DeleteUserThread;
import net.HttpUtil;

import api.UserApi;

import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

public final class DeleteRequestCallback implements ResultCallback {
    public final AccountActivity activity;
    public final MutableState<String> deleteUser;
    public final CurrentUser user;

    public DeleteRequestCallback(MutableState<String> deleteUser, AccountActivity activity, CurrentUser user) {
        this.deleteUser = deleteUser;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // s must hold at least one element, since s[0] is read without a length check; a null
        // first entry makes checkNotNull throw.
        String string2 = s[0];
        Intrinsics.checkNotNull(string2);
        // An empty entry returns before any state change or request, so deleteUser keeps its
        // current text.
        if (string2.contentEquals("")) {
            return;
        }
        // Set before the thread starts so the new text is in place while the request runs;
        // PasswordCallback sets it back to R.string.account_delete on failure.
        this.deleteUser.setValue(this.activity.getString(2131755015));
        UserApi requestHelper = UserApi.getInstance();
        PasswordCallback passwordCallback = new PasswordCallback(this.activity, this.deleteUser, this.user);
        OkHttpClient okHttpClient = new OkHttpClient();
        // Send the entered password to the account deletion endpoint
        Call call = HttpUtil.newPostCall(UserApi.baseUrl() + "/user/deleteV1", HttpUtil.tokenHeaders(new Headers.Builder(), "token"), new FormBody.Builder().add("password", "" + string2).build(), okHttpClient);
        DeleteUserThread requestThread = new DeleteUserThread(requestHelper, call, passwordCallback);
        // Because the call runs on its own thread, onSuccess returns at once, and PasswordCallback
        // posts its results with runOnUiThread.
        requestThread.start();
    }

    @Override
    public void onFailure(String... s) {
        // Failure from the dialog only checks its argument; deleteUser stays as it was and no
        // request is sent.
        Intrinsics.checkNotNullParameter(s, "s");
    }
}
