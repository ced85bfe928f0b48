/*
 * Click action for the email row. Invoking it opens an input dialog through
 * DialogUtils.showInputDialog and hands it an EmailUpdateRequest bound to the shared email state,
 * the activity and the user, so the outcome of that request lands in the same state the row
 * displays.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.app.Activity;

import cn.lantatra.libv.data.CurrentUser;

import helpers.DialogUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class EmailEditDialog extends Lambda implements Function0 {

    /**
     * Function0 entry point that the email row's InfoItem receives as its click handler; it
     * returns Unit to satisfy the Kotlin interface.
     */
    @Override
    public Object invoke() {
        showDialog();
        return Unit.INSTANCE;
    }

    public final void showDialog() {
        Activity context = this.activity;
        String title = context.getString(2131755647);
        String message = this.activity.getString(2131755648);
        MutableState<String> state = this.emailName;
        InfoEditActivity currentActivity = this.activity;
        CurrentUser currentUser = this.user;
        // The user is passed along so that a successful change can also update the shared
        // CurrentUser.
        DialogUtils.showInputDialog(context, title, message, new EmailUpdateRequest(state, this.activity, currentUser));
    }


    /**
     * Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
     */
    public EmailEditDialog(InfoEditActivity activity, MutableState<String> emailName, CurrentUser user) {
        super(0);
        this.activity = activity;
        this.emailName = emailName;
        this.user = user;
    }

    public final InfoEditActivity activity;
    public final MutableState<String> emailName;
    public final CurrentUser user;
}
