/*
 * Reports the result of an email change back to the screen. On success the address captured at
 * construction is written to both the shown email state and the shared CurrentUser. On failure the
 * shown state falls back to the email CurrentUser still holds, which replaces any placeholder, and
 * a toast shows the failure text.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import callback.ResultCallback;

import helpers.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EmailCallback
        implements ResultCallback {

    /**
     * s[0] is read only after the state is reset, so an empty array still restores the stored
     * email before it throws.
     */
    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        emailState.setValue(user.getEmail());
        DialogUtils.toast(Intrinsics.stringPlus(activity.getString(2131755282), s[0]));
    }

    /**
     * The arguments are only null-checked. The new address comes from the email field, so the
     * shown value and CurrentUser change together.
     */
    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        emailState.setValue(email);
        user.setEmail(email);
        DialogUtils.toast(activity.getString(2131755161));
    }

    public EmailCallback(MutableState<String> emailState, String email, InfoEditActivity activity, CurrentUser user) {
        this.emailState = emailState;
        this.email = email;
        this.activity = activity;
        this.user = user;
    }

    public final MutableState<String> emailState;
    public final String email;
    public final InfoEditActivity activity;
    public final CurrentUser user;
}
