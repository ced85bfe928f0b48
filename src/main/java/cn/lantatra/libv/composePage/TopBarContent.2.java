/*
 * Fills the top app bar row with a back button and a title. The back action is a FinishAction kept
 * in the composer's remembered slot and rebuilt only when the activity changes. The button shows a
 * shared back icon. The title text comes from resources, padded by 16 on the start side and sized
 * 20 sp.
 */
package cn.lantatra.libv.composePage;

import layout.RowScope;

import material.IconButtonKt;
import material.TextKt;

import runtime.Composer;
import runtime.ComposerKt;

import ui.Modifier;

import components.ComposableSingletons;

import dimens.TextUnitKt;

import helpers.ComposeUtils;

import internal.Intrinsics;

import kotlinunit.Unit;

import functions.Function0;
import functions.Function3;

import lambdas.Lambda;

public final class TopBarContent
        extends Lambda
        implements Function3 {

    public final InfoEditActivity activity;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * TopAppBar calls this with its row scope, the composer and a change mask.
     */
    public final void invoke(RowScope $this$TopAppBar, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$TopAppBar, "$this$TopAppBar");
        // Skips the bar content when the masked change bits show that nothing changed and skipping
        // is allowed.
        if ((($changed & 81) ^ 16) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        // the back action is remembered and rebuilt only when the activity changes
        InfoEditActivity currentActivity = activity;
        $composer.startReplaceableGroup(-3686930);
        Function3 groupInvocation = ComposerKt.groupInvocation;
        // changed() compares the activity with the value stored on the last pass. A new
        // FinishAction is built only then or on the first composition, so IconButton keeps
        // receiving the same object.
        boolean changed = $composer.changed(currentActivity);
        Object onBack = $composer.rememberedValue();
        if (changed || onBack == Composer.Companion.Empty) {
            onBack = new FinishAction(currentActivity);
            $composer.updateRememberedValue(onBack);
        }
        $composer.endReplaceableGroup();
        Function0 onBackClick = (Function0) onBack;
        ComposableSingletons singletons = ComposableSingletons.INSTANCE;
        // The button's icon content is a shared composable from ComposableSingletons; the
        // remaining arguments are fixed.
        IconButtonKt.IconButton(onBackClick, null, false, null, ComposableSingletons.backIcon, $composer, 0, 14);

        // The title is read from resources again on every pass of this body.
        String title = activity.getString(2131755100);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.account_info)");
        int modifierId = Modifier.companionId;
        // The title size comes from TextUnitKt.sp(20); the trailing integers are fixed arguments
        // to Text.
        TextKt.Text(title,
                ComposeUtils.padding(Modifier.Companion.INSTANCE,
                        16,
                        0.0F,
                        0.0F,
                        0.0F,
                        14),
                0L,
                TextUnitKt.sp(20),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                $composer,
                3120,
                64,
                65524);
    }

    public TopBarContent(InfoEditActivity activity) {
        super(3);
        this.activity = activity;
    }
}
