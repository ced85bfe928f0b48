/*
 * Root composable of the account screen. It remembers three string states: username and email
 * seeded from the CurrentUser, and the password seeded with a mask. These are passed with the
 * activity and user into the themed user-info content. The rows, dialogs and network callbacks
 * further down all write to these same state objects, which is how results reach the screen.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import cn.lantatra.libv.data.CurrentUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class InfoEditScreen
        extends Lambda
        implements Function2 {
    public final CurrentUser user;

    public final InfoEditActivity activity;

    /**
     * Bridges the generic Function2 call from the composition into the typed overload; the change
     * mask arrives boxed as a Number.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        // When the masked change bits show that nothing changed and skipping is allowed, the
        // remembered states and the themed content are left as they were.
        if ((($changed & 11) ^ 2) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        // each state is remembered once for the lifetime of the composition
        $composer.startReplaceableGroup(-3687241);
        Object usernameValue = $composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // On the first pass rememberedValue returns the Empty sentinel, so a new state seeded from
        // user.getUsername() is created and stored. Later passes get that same object back, which
        // keeps the edits made by callbacks.
        if (usernameValue == empty) {
            // With structural equality, setting a value equal to the current one does not trigger
            // recomposition.
            usernameValue = SnapshotStateKt.mutableStateOf(user.getUsername(), SnapshotStateKt.structuralEqualityPolicy());
            $composer.updateRememberedValue(usernameValue);
        }
        $composer.endReplaceableGroup();
        MutableState<String> usernameState = (MutableState<String>) usernameValue;

        $composer.startReplaceableGroup(-3687241);
        Object emailValue = $composer.rememberedValue();
        if (emailValue == empty) {
            // Seeded from the email the CurrentUser holds when the screen first composes. After
            // that, changes reach the row only through EmailCallback writing this state.
            emailValue = SnapshotStateKt.mutableStateOf(user.getEmail(), SnapshotStateKt.structuralEqualityPolicy());
            $composer.updateRememberedValue(emailValue);
        }
        $composer.endReplaceableGroup();
        MutableState<String> emailState = (MutableState<String>) emailValue;

        $composer.startReplaceableGroup(-3687241);
        Object passwordValue = $composer.rememberedValue();
        if (passwordValue == empty) {
            // The real password is never loaded. The row shows this fixed mask, and
            // PasswordMaskCallback puts the same mask back after a change attempt.
            passwordValue = SnapshotStateKt.mutableStateOf("********", SnapshotStateKt.structuralEqualityPolicy());
            $composer.updateRememberedValue(passwordValue);
        }
        $composer.endReplaceableGroup();
        MutableState<String> password = (MutableState<String>) passwordValue;

        // AppTheme receives false as its first argument and fixed trailing values. The content
        // lambda captures all three states together with the activity and user.
        ComposeScreensKt.AppTheme(false,
                (Function2) ComposableLambdaKt.composableLambda(($composer),
                                -819896204,
                                true,
                                ComposeScreensKt.userInfoScreen(activity, usernameState, user, emailState, password)),
                $composer,
                48,
                1);
    }

    /**
     * Arity 2 matches invoke's composer and change-mask arguments.
     */
    public InfoEditScreen(CurrentUser user, InfoEditActivity activity) {
        super(2);
        this.user = user;
        this.activity = activity;
    }
}
