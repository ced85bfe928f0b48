/*
 * Runs when the delete-account text is tapped: it opens an input dialog on the activity, titled
 * from resources, and gives whatever is entered to a DeleteRequestCallback built from the same
 * state, activity and user. invoke() returns Unit.INSTANCE once the dialog call returns.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import cn.lantatra.libv.R;

import helpers.DialogUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DeleteConfirmAction extends Lambda implements Function0 {
    public final AccountActivity activity;
    public final MutableState<String> deleteUser;
    public final CurrentUser user;

    public DeleteConfirmAction(AccountActivity activity, MutableState<String> deleteUser, CurrentUser user) {
        super(0);
        this.activity = activity;
        this.deleteUser = deleteUser;
        this.user = user;
    }

    @Override
    public Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The title comes from R.string.account_delete, the same string PasswordCallback restores
        // when deletion fails; the message is looked up by its numeric id.
        DialogUtils.showInputDialog(this.activity, this.activity.getString(R.string.account_delete), this.activity.getString(2131755492), new DeleteRequestCallback(this.deleteUser, this.activity, this.user));
    }
}
