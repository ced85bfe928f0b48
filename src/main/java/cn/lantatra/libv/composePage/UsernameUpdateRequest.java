/*
 * Applies the server's answer to a name change. Success writes the first entered string to both
 * the shown name state and the CurrentUser, then toasts a confirmation. Failure resets the shown
 * state from the user object and toasts the failure text.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import callback.ResultCallback;

import helpers.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UsernameUpdateRequest
        implements ResultCallback {

    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // restores the name from the user object, which holds the last name the server took
        usernameState.setValue(this.user.getUsername());
        // Needs at least one string. s[0] is read after the reset, so an empty array keeps the
        // restored name and then throws.
        DialogUtils.toast(Intrinsics.stringPlus(activity.getString(2131755282), s[0]));
    }

    @Override
    public void onSuccess(String... success) {
        Intrinsics.checkNotNullParameter(success, "success");
        MutableState<String> state = usernameState;
        // The name comes from hints, the dialog's array passed through by UsernameCallback, not
        // from the success arguments.
        String name = this.hints[0];
        Intrinsics.checkNotNull(name);
        state.setValue(name);
        this.user.setUsername(name);
        DialogUtils.toast(this.activity.getString(2131755161));
    }

    public final MutableState<String> usernameState;

    /**
     * The same array UsernameCallback received; its first entry has already passed the null and
     * non-empty checks there.
     */
    public final String[] hints;

    public final InfoEditActivity activity;

    public final CurrentUser user;

    public UsernameUpdateRequest(MutableState<String> usernameState, String[] hints, InfoEditActivity activity, CurrentUser user) {
        this.usernameState = usernameState;
        this.hints = hints;
        this.activity = activity;
        this.user = user;
    }
}
