/*
 * Turns the result of the account-deletion request into work on the UI thread. Both callbacks
 * check their argument and post a DeleteResultAction with runOnUiThread, so deleteUser and any
 * dialog or toast are touched only on that thread. Success hands on the user and failure hands on
 * the reason strings. The nested action then picks its branch from which of the two it holds.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;


import cn.lantatra.libv.R;

import helpers.DialogUtils;

import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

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
        // The success strings are not used; only the user is handed on.
        this.activity.runOnUiThread(new DeleteResultAction(this.deleteUser, this.activity, this.user));
    }

    @Override
    public void onFailure(String... s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Failure passes the strings but no user, and that missing user is what sends run() to the
        // failure branch.
        this.activity.runOnUiThread(new DeleteResultAction(this.deleteUser, this.activity, s));
    }

    /**
     * Outcome of the account deletion, run on the UI thread: success logs out and closes the account
     * screen; failure restores the row text and shows the reason.
     */
    static final class DeleteResultAction implements Runnable {
        /**
         * Each constructor sets exactly one of user and reasons and leaves the other null.
         */
        private final MutableState<String> deleteUser;
        private final AccountActivity activity;
        private final CurrentUser user;
        private final String[] reasons;

        public DeleteResultAction(MutableState<String> deleteUser, AccountActivity activity, CurrentUser user) {
            this.deleteUser = deleteUser;
            this.activity = activity;
            this.user = user;
            this.reasons = null;
        }

        public DeleteResultAction(MutableState<String> deleteUser, AccountActivity activity, String[] reasons) {
            this.deleteUser = deleteUser;
            this.activity = activity;
            this.user = null;
            this.reasons = reasons;
        }

        @Override
        public void run() {
            // The branch is chosen by user alone: the success constructor stores the user and the
            // failure constructor stores null.
            if (user != null) {
                // Logging out reuses LogOutAction, the same class the logout button runs when
                // clicked.
                new LogOutAction(user, activity).performLogOut();
            } else {
                // Restores the label that DeleteRequestCallback replaced when the request started.
                deleteUser.setValue(activity.getString(R.string.account_delete));
                // Only the first reason is shown: reasons {"a", "b"} shows the prefix string
                // followed by "a", and an empty array shows the prefix alone.
                DialogUtils.toast(activity.getString(2131755282) + (reasons.length > 0 ? reasons[0] : ""));
            }
        }
    }
}
