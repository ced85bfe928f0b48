/*
 * Lays out the account screen with Scaffold. A TopBarHost lambda fills the top bar slot and a
 * UserInfoListContent lambda fills the content slot. Both are wrapped as tracked composable
 * lambdas with fixed keys, and the content lambda carries the activity, the user and the three
 * shared states down to the list rows.
 */
package cn.lantatra.libv.composePage;

import material.ScaffoldKt;

import runtime.Composer;
import runtime.MutableState;

import cn.lantatra.libv.data.CurrentUser;

import helpers.ComposeUtils;

import kotlinunit.Unit;

import functions.Function2;
import functions.Function3;

import lambdas.Lambda;

public final class UserInfoScreen
        extends Lambda
        implements Function2 {
    public final InfoEditActivity activity;
    public final MutableState<String> username;
    public final CurrentUser user;
    public final MutableState<String> emailName;
    public final MutableState<String> password;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The composable body, called with the composer and a change mask.
     */
    public final void invoke(Composer $composer, int $changed) {
        // Skips the whole Scaffold when the masked change bits show that nothing changed and
        // skipping is allowed.
        if ((($changed & 11) ^ 2) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        // Only the top bar and content slots get lambdas; the other arguments are fixed defaults
        // and masks.
        ScaffoldKt.Scaffold(null,
                null,
                (Function2)
                        ComposeUtils.composableLambda($composer, -819895920, true,
                                new TopBarHost(activity)),
                null,
                null,
                null,
                0,
                false,
                null,
                false,
                null,
                0.0F,
                0L,
                0L,
                0L,
                0L,
                0L,
                (Function3)
                        ComposeUtils.composableLambda($composer, -819892359, true,
                                new UserInfoListContent(activity, username, user, emailName, password)),
                $composer,
                2097536,
                12582912,
                131067);
    }

    /**
     * Arity 2 matches invoke's composer and change-mask arguments.
     */
    public UserInfoScreen(InfoEditActivity activity, MutableState<String> username, CurrentUser user, MutableState<String> emailName, MutableState<String> password) {
        super(2);
        this.activity = activity;
        this.username = username;
        this.user = user;
        this.emailName = emailName;
        this.password = password;
    }
}
