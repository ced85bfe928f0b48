package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;


import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the deletion result. Both paths post to the UI thread because the request runs on a
 * thread started separately.
 */
public final class PasswordCallback implements ResultCallback {
    public final AccountActivity activity;
    public final MutableState<String> deleteUser;
    public final CurrentUser user;

    public PasswordCallback(AccountActivity activity, MutableState<String> deleteUser, CurrentUser user) {
        this.activity = activity;
        this.deleteUser = deleteUser;
        this.user = user;
    }

    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        this.activity.runOnUiThread(new DeleteResultAction(this.deleteUser, this.activity, this.user));
    }

    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // This path passes on the received values s, while OooO0O0 passes the user instead.
        this.activity.runOnUiThread(new DeleteResultAction(this.deleteUser, this.activity, s));
    }
}
