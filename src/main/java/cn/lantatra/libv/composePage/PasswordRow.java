/*
 * Composes the password entry of the account list: a Box holding one InfoItem with a filled build
 * icon, a tint, a label and the shown password state. The icon is built once from path data and
 * kept in a static field for later passes. Unlike the other two rows, the click action is
 * remembered and rebuilt only when the activity, password state or username state changes. It
 * opens a PasswordEditDialog, which sends the name the username state holds at submit time.
 */
package cn.lantatra.libv.composePage;

import lazylist.LazyItemScope;

import layout.BoxKt;

import material.GroupEnd;
import material.UpdateFinish;
import material.UpdateStart;

import filledicons.BuildKt;

import runtime.Applier;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.MutableState;
import runtime.SkippableUpdater;
import runtime.Updater;

import ui.Alignment;
import ui.Modifier;

import graphics.Color;
import graphics.ColorKt;
import graphics.SolidColor;

import vector.ImageVector;
import vector.PathBuilder;
import vector.PathNode;
import vector.VectorKt;

import measure.LayoutKt;
import measure.MeasurePolicy;

import node.ComposeUiNode;

import java.util.List;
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

public final class PasswordRow
        extends Lambda
        implements Function3 {
    public final InfoEditActivity activity;

    public final MutableState<String> password;

    public final MutableState<String> username;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The lazy list calls this with the item scope, the composer and a change mask. Reading
     * passwordState.getValue() here ties the row's recomposition to that state.
     */
    public final void invoke(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // When the masked change bits show that nothing changed and skipping is allowed, the
        // previous output is kept and the body is skipped.
        if ((($changed & 81) ^ 16) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        Modifier.Companion modifierCompanion = Modifier.Companion.INSTANCE;
        float top;
        // Top and bottom share the value 16 through the chained assignment; the horizontal
        // arguments are zero.
        float bottom = top = 16;
        Modifier modifier = ComposeUtils.padding(modifierCompanion, 0.0F, top, 0.0F, bottom, 5);
        InfoEditActivity currentActivity = activity;
        MutableState<String> passwordState = password;
        MutableState<String> usernameState = username;

        // Inlined Box body. The fixed group keys let the composer match this structure on later
        // passes.
        $composer.startReplaceableGroup(-1990474327);
        Function3 groupInvocation = ComposerKt.groupInvocation;
        MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, $composer, 0);
        $composer.startReplaceableGroup(1376089335);
        // Density and layout direction come from the composition locals in scope here.
        Density density = $composer.consume(CompositionLocals.LocalDensity);
        LayoutDirection layoutDirection = $composer.consume(CompositionLocals.LocalLayoutDirection);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.COMPANION;
        Objects.requireNonNull(nodeCompanion);
        Function0<ComposeUiNode> constructor = ComposeUiNode.Companion.Constructor;
        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);
        // The layout node needs a matching applier; otherwise invalidApplier is called and the
        // method does not go on.
        if (!($composer.getApplier() instanceof Applier)) {
            UiHelpers.invalidApplier();
            throw null;
        }
        $composer.startReusableNode();
        // The node is created on the first composition and reused on later passes.
        if ($composer.getInserting()) {
            $composer.createNode(constructor);
        } else {
            $composer.useNode();
        }
        UpdateStart.begin($composer, $composer, "composer", nodeCompanion);
        Updater.set($composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
        Objects.requireNonNull(nodeCompanion);
        Updater.set($composer, density, ComposeUiNode.Companion.SetDensity);
        Objects.requireNonNull(nodeCompanion);
        SkippableUpdater skippableUpdater = UpdateFinish.finish($composer, layoutDirection,
                ComposeUiNode.Companion.SetLayoutDirection, $composer, "composer", $composer);
        Integer zero = 0;
        // Applies the row modifier to the node before the content is emitted.
        materialized.invoke(skippableUpdater, $composer, zero);
        $composer.startReplaceableGroup(2058660585);
        $composer.startReplaceableGroup(-1253629305);

        // the "Build" icon is built once and cached
        ImageVector buildIcon = BuildKt.cachedBuild;
        // Once the static field is set, this branch is taken and the path code below is skipped.
        if (buildIcon != null) {
            Intrinsics.checkNotNull(buildIcon);
        } else {
            ImageVector.Builder builder;
            // A 24 by 24 icon with a 24 by 24 viewport, named "Filled.Build"; the remaining
            // arguments are fixed.
            ImageVector.Builder iconBuilder = builder = new ImageVector.Builder("Filled.Build", 24.0F,
                    24.0F, 24.0F, 24.0F, 0L, 0, 96);
            List<PathNode> emptyPath = VectorKt.EmptyPath;
            Color.Companion colorCompanion = Color.COMPANION;
            long black = Color.Black;
            // The path's own fill is solid black; the tint handed to InfoItem is a separate value.
            SolidColor fill = new SolidColor(black, null);
            PathBuilder pathBuilder = new PathBuilder(0);
            // The commands below trace one closed outline in viewport coordinates, mixing absolute
            // points with relative segments. close() joins the last point back to the start.
            pathBuilder.moveTo(22.7F, 19.0F);
            pathBuilder.lineToRelative(-9.1F, -9.1F);
            pathBuilder.curveToRelative(0.9F, -2.3F, 0.4F, -5.0F, -1.5F, -6.9F);
            pathBuilder.curveToRelative(-2.0F, -2.0F, -5.0F, -2.4F, -7.4F, -1.3F);
            pathBuilder.lineTo(9.0F, 6.0F);
            pathBuilder.lineTo(6.0F, 9.0F);
            pathBuilder.lineTo(1.6F, 4.7F);
            pathBuilder.curveTo(0.4F, 7.1F, 0.9F, 10.1F, 2.9F, 12.1F);
            pathBuilder.curveToRelative(1.9F, 1.9F, 4.6F, 2.4F, 6.9F, 1.5F);
            pathBuilder.lineToRelative(9.1F, 9.1F);
            pathBuilder.curveToRelative(0.4F, 0.4F, 1.0F, 0.4F, 1.4F, 0.0F);
            pathBuilder.lineToRelative(2.3F, -2.3F);
            pathBuilder.curveToRelative(0.5F, -0.4F, 0.5F, -1.1F, 0.1F, -1.4F);
            pathBuilder.close();
            // The finished node list becomes the icon's only path, filled with the black fill; the
            // other arguments are fixed.
            ImageVector.Builder.addPath(builder, pathBuilder.nodes, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2,
                    1.0F, 0.0F, 0.0F, 0.0F, 14336);
            buildIcon = iconBuilder.build();
            // Storing the built icon means the build branch runs only while the field is still
            // null.
            BuildKt.cachedBuild = buildIcon;
            Intrinsics.checkNotNull(buildIcon);
        }

        long iconColor = ColorKt.colorOf(4283215696L);
        String label = currentActivity.getString(2131755042);
        Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.Passwords)");
        // Reading the state here subscribes the row, so the mask, the placeholder and the restored
        // mask each redraw it.
        String value = passwordState.getValue();

        // the dialog action is rebuilt only when one of its inputs changes
        $composer.startReplaceableGroup(-3686095);
        // The non-short-circuit | makes all three changed() calls run, so each input's slot is
        // compared and updated on every pass. With || a true first result would skip the others.
        boolean changed = $composer.changed(currentActivity) | $composer.changed(passwordState) | $composer.changed(usernameState);
        Object onClick = $composer.rememberedValue();
        // A new PasswordEditDialog is built on the first composition or when any input changed;
        // otherwise the stored one is reused, so InfoItem keeps getting the same click object.
        if (changed || onClick == Composer.Companion.Empty) {
            onClick = new PasswordEditDialog(currentActivity, passwordState, usernameState);
            $composer.updateRememberedValue(onClick);
        }
        $composer.endReplaceableGroup();
        InfoItemKt.InfoItem(buildIcon,
                iconColor,
                label,
                value,
                (Function0) onClick,
                $composer,
                48);
        GroupEnd.close($composer);
    }

    /**
     * Arity 3 matches invoke's scope, composer and change-mask arguments.
     */
    public PasswordRow(InfoEditActivity activity, MutableState<String> password, MutableState<String> username) {
        super(3);
        this.activity = activity;
        this.password = password;
        this.username = username;
    }
}
