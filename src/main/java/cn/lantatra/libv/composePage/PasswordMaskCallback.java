/*
 * Receives the result of a password change. Both outcomes put the mask back into the shown
 * password state, replacing the placeholder set by PasswordUpdateRequest, and show a message
 * dialog. Success also logs the CurrentUser out.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.app.Activity;

import callback.ResultCallback;

import cn.lantatra.libv.data.CurrentUser;

import helpers.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordMaskCallback
        implements ResultCallback {

    /**
     * s[0] is read after the mask is restored, so an empty array leaves the mask in place and then
     * throws.
     */
    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        password.setValue("********");
        Activity context = activity;
        DialogUtils.showMessage(context, Intrinsics.stringPlus(context.getString(2131755282), s[0]));
    }

    @Override
    public void onSuccess(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        password.setValue("********");
        Activity context = activity;
        DialogUtils.showMessage(context, context.getString(2131755753));
        // Logging out comes last, after the mask is restored and the message dialog is shown.
        CurrentUser.getInstance().logOut();
    }

    public final MutableState<String> password;
    public final InfoEditActivity activity;

    public PasswordMaskCallback(MutableState<String> password, InfoEditActivity activity) {
        this.password = password;
        this.activity = activity;
    }
}
