/*
 * Composes the email entry of the account list as a Box wrapping one InfoItem. The item shows a
 * filled email icon, a tint, a label from resources and the current value of the shared email
 * state. It carries an EmailEditDialog as its click action, so edits made through that dialog flow
 * back into the same state and recompose this row.
 */
package cn.lantatra.libv.composePage;

import lazylist.LazyItemScope;

import layout.BoxKt;

import material.GroupEnd;
import material.UpdateFinish;
import material.UpdateStart;

import icons.Icons;

import filledicons.EmailKt;

import runtime.Applier;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.MutableState;
import runtime.SkippableUpdater;
import runtime.Updater;

import ui.Alignment;
import ui.Modifier;

import graphics.ColorKt;

import measure.LayoutKt;
import measure.MeasurePolicy;

import node.ComposeUiNode;

import android.app.Activity;

import cn.lantatra.libv.data.CurrentUser;

import java.util.Objects;

import components.InfoItemKt;

import dimens.Density;
import dimens.LayoutDirection;

import helpers.ComposeUtils;

import internal.Intrinsics;
import internal.UiHelpers;

import kotlinunit.Unit;

import functions.Function0;
import functions.Function3;

import lambdas.Lambda;

import platform.CompositionLocals;

import vector.ImageVector;

public final class EmailRow
        extends Lambda
        implements Function3 {
    public final InfoEditActivity activity;

    public final MutableState<String> emailName;

    public final CurrentUser user;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The lazy list calls this for the item with the composer and a change mask. Reading
     * emailState.getValue() during this call is what ties the row's recomposition to that state.
     */
    public final void invoke(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // When the masked change bits show that nothing relevant changed and the composer allows
        // skipping, the previous output is kept and the whole body is skipped.
        if ((($changed & 81) ^ 16) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        Modifier.Companion modifierCompanion = Modifier.Companion.INSTANCE;
        float top;
        // The chained assignment gives top and bottom the same value, 16; the horizontal arguments
        // are zero.
        float bottom = top = 16;
        Modifier modifier = ComposeUtils.padding(modifierCompanion, 0.0F, top, 0.0F, bottom, 5);
        Activity context = activity;
        MutableState<String> emailState = emailName;
        CurrentUser currentUser = user;

        // From here to GroupEnd.close the code is the inlined body of a Box aligned top-start. The
        // fixed group keys let the composer match this structure on later passes.
        $composer.startReplaceableGroup(-1990474327);
        Function3 groupInvocation = ComposerKt.groupInvocation;
        MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, $composer, 0);
        $composer.startReplaceableGroup(1376089335);
        // Density and layout direction are read from the composition locals, so the node picks up
        // the values in scope at this point.
        Density density = $composer.consume(CompositionLocals.LocalDensity);
        LayoutDirection layoutDirection = $composer.consume(CompositionLocals.LocalLayoutDirection);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.COMPANION;
        Objects.requireNonNull(nodeCompanion);
        Function0<ComposeUiNode> constructor = ComposeUiNode.Companion.Constructor;
        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);
        // The layout node can only be built with a matching applier; otherwise invalidApplier is
        // called and the method does not go on.
        if (!($composer.getApplier() instanceof Applier)) {
            UiHelpers.invalidApplier();
            throw null;
        }
        $composer.startReusableNode();
        // On the first composition the node is created from the ComposeUiNode constructor; on
        // later passes the existing node is reused.
        if ($composer.getInserting()) {
            $composer.createNode(constructor);
        } else {
            $composer.useNode();
        }
        UpdateStart.begin($composer, $composer, "composer", nodeCompanion);
        // The measure policy, density and layout direction are written into the node before its
        // modifier and content.
        Updater.set($composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
        Objects.requireNonNull(nodeCompanion);
        Updater.set($composer, density, ComposeUiNode.Companion.SetDensity);
        Objects.requireNonNull(nodeCompanion);
        SkippableUpdater skippableUpdater = UpdateFinish.finish($composer, layoutDirection,
                ComposeUiNode.Companion.SetLayoutDirection, $composer, "composer", $composer);
        Integer zero = 0;
        // The materializer applies the row modifier to the node before the box content is emitted.
        materialized.invoke(skippableUpdater, $composer, zero);
        $composer.startReplaceableGroup(2058660585);
        $composer.startReplaceableGroup(-1253629305);

        // In the box content the icon, tint and label are fixed; only the displayed value follows
        // the email state.
        ImageVector icon = EmailKt.getEmail(Icons.Filled.INSTANCE);
        long iconColor = ColorKt.colorOf(4288423856L);
        String label = context.getString(2131755028);
        Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.EmailName)");
        // Reading the state here subscribes this item, so when a callback sets the email state,
        // the row recomposes with the new text or the placeholder.
        Object value = emailState.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "emailName.value");
        // A new EmailEditDialog is built on every pass of this body. Each one holds the same
        // state, activity and user, so any instance opens the same dialog.
        InfoItemKt.InfoItem(icon,
                iconColor,
                label,
                (String) value,
                new EmailEditDialog(activity, emailState, currentUser),
                $composer,
                48);
        GroupEnd.close($composer);
    }

    /**
     * Arity 3 matches invoke's scope, composer and change-mask arguments.
     */
    public EmailRow(InfoEditActivity activity, MutableState<String> emailName, CurrentUser user) {
        super(3);
        this.activity = activity;
        this.emailName = emailName;
        this.user = user;
    }
}
