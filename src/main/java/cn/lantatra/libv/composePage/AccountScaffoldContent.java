/*
 * Supplies the account screen's content as a two-argument composable that calls scaffold. It
 * passes a title lambda built from AccountTitleSection and a body lambda built from
 * AccountScaffoldBody, which receives the captured user, description, isForever, word count,
 * activity and deleteUser. Each lambda is wrapped with a fixed key, so the composer can match it
 * across recompositions. The other scaffold arguments are left null, false or zero.
 */
package cn.lantatra.libv.composePage;

import material.ScaffoldLayout;

import runtime.MutableValue;
import runtime.UiComposer;

import cn.lantatra.libv.data.CurrentUser;

import helpers.ComposeSupport;

import base.UnitValue;

import functions.Lambda2;
import functions.Lambda3;

import editor.EditorState;
import editor.TextEditFragment;
import editor.ValueRef;

public final class AccountScaffoldContent extends EditorState implements Lambda2 {
    public final AccountActivity $activity;
    public final CurrentUser $user;
    public final ValueRef<String> $des;
    public final TextEditFragment $isForever;
    public final int $wordCnt;
    public final MutableValue<String> $deleteUser;

    public AccountScaffoldContent(AccountActivity accountActivity, CurrentUser currentUser, ValueRef<String> description, TextEditFragment isForever, int wordCount, MutableValue<String> deleteUser) {
        // The 2 matches the two arguments that invoke takes.
        super(2);
        this.$activity = accountActivity;
        this.$user = currentUser;
        this.$des = description;
        this.$isForever = isForever;
        this.$wordCnt = wordCount;
        this.$deleteUser = deleteUser;
    }

    /**
     * The generic entry casts the composer, unboxes the change flags, delegates to the typed
     * overload and returns the unit instance.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((UiComposer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    public final void invoke(UiComposer composer, int i) {
        // When the flags masked with 11 equal 2 and the composer is skipping, the scaffold is not
        // rebuilt.
        if ((i & 11) == 2 && composer.isSkipping()) {
            composer.skipGroup();
            return;
        }
        // The title lambda goes in the third position and the body lambda in the last lambda
        // position. The trailing integers are flag words passed straight to scaffold.
        ScaffoldLayout.scaffold(null, null, (Lambda2) ComposeSupport.composableLambda(composer, -819894087, true, new AccountTitleSection(this.$activity)), null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, (Lambda3) ComposeSupport.composableLambda(composer, -819890195, true, new AccountScaffoldBody(this.$user, this.$des, this.$isForever, this.$wordCnt, this.$activity, this.$deleteUser)), composer, 2097536, 12582912, 131067);
    }
}
