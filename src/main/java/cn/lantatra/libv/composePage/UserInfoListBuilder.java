/*
 * Declares the items of the account list. Each invocation adds three items in order (username,
 * email, password), each a tracked composable lambda holding the activity and the states that row
 * shows. The password row gets the username state instead of the user, so its change request reads
 * the name currently shown.
 */
package cn.lantatra.libv.composePage;

import lazylist.LazyListScope;

import runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import helpers.ComposeUtils;

import internal.Intrinsics;

import kotlinunit.Unit;

import functions.Function1;

import lambdas.Lambda;

public final class UserInfoListBuilder
        extends Lambda
        implements Function1 {

    public final InfoEditActivity activity;
    public final MutableState<String> username;
    public final CurrentUser user;
    public final MutableState<String> emailName;
    public final MutableState<String> password;

    @Override
    public Object invoke(Object scope) {
        invoke((LazyListScope) scope);
        return Unit.INSTANCE;
    }

    /**
     * LazyColumn calls this with its list scope. Items are added in call order, so the order of
     * the three item calls is the on-screen order.
     */
    public final void invoke(LazyListScope $this$LazyColumn) {

        Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
        // The null first argument leaves the item without a key; the trailing 1 and null are fixed
        // call arguments.
        LazyListScope.DefaultImpls.item($this$LazyColumn,
                null,
                ComposeUtils.composableLambdaInstance(-985531096,
                        true,
                        new UsernameRow(activity, username, user)),
                1, null);
        // The email row receives the email state and the user, whose stored email EmailCallback
        // falls back to on failure.
        LazyListScope.DefaultImpls.item($this$LazyColumn,
                null,
                ComposeUtils.composableLambdaInstance(-985536736,
                        true,
                        new EmailRow(activity, emailName, user)),
                1, null);
        // The username state is passed so PasswordUpdateRequest sends the name shown at the moment
        // of the change.
        LazyListScope.DefaultImpls.item($this$LazyColumn,
                null,
                ComposeUtils.composableLambdaInstance(-985542146,
                        true,
                        new PasswordRow(activity, password, username)),
                1, null);
    }

    public UserInfoListBuilder(InfoEditActivity activity, MutableState<String> username, CurrentUser user, MutableState<String> emailName, MutableState<String> password) {
        super(1);
        this.activity = activity;
        this.username = username;
        this.user = user;
        this.emailName = emailName;
        this.password = password;
    }
}
