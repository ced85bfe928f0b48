/*
 * Click action for the username row. Invoking it opens a text input dialog whose entry is handled
 * by a UsernameCallback bound to the shared name state, the activity and the user. That callback
 * starts the update, and the result is later written into the same state.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.app.Activity;

import cn.lantatra.libv.data.CurrentUser;

import helpers.DialogUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class UsernameEditDialog extends Lambda implements Function0 {

    public final void showDialog() {
        Activity context = this.activity;
        String title = context.getString(2131755651);
        String message = this.activity.getString(2131755652);
        MutableState<String> state = this.usernameState;
        InfoEditActivity currentActivity = this.activity;
        CurrentUser currentUser = this.user;
        // The user is passed along so the request can read the current name and update it on
        // success.
        DialogUtils.showInputDialog(context, title, message, new UsernameCallback(state, this.activity, currentUser));
    }


    public UsernameEditDialog(InfoEditActivity activity, MutableState<String> usernameState, CurrentUser user) {
        super(0);
        this.activity = activity;
        this.usernameState = usernameState;
        this.user = user;
    }

    public final InfoEditActivity activity;
    public final MutableState<String> usernameState;
    public final CurrentUser user;

    /**
     * Function0 entry point that the username row's InfoItem uses as its click handler.
     */
    @Override
    public Object invoke() {
        showDialog();
        return Unit.INSTANCE;
    }
}
