/*
 * Scaffold body for the account screen: a Box that fills the available size over a vertical
 * gradient and holds a padded LazyColumn. The gradient runs from the top bar's color down to
 * white. The list's items are declared by a UserInfoListBuilder, which receives the activity, the
 * user and the three shared states passed in here.
 */
package cn.lantatra.libv.composePage;

import layout.BoxKt;
import layout.PaddingValues;
import layout.SizeKt;

import lazylist.LazyDslKt;

import material.GroupEnd;
import material.UpdateFinish;
import material.UpdateStart;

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
import graphics.LinearGradient;

import measure.LayoutKt;
import measure.MeasurePolicy;

import node.ComposeUiNode;

import cn.lantatra.libv.data.CurrentUser;

import java.util.List;
import java.util.Objects;

import dimens.Density;
import dimens.LayoutDirection;

import helpers.ComposeUtils;

import internal.Intrinsics;
import internal.UiHelpers;

import collections.CollectionsKt;

import kotlinunit.Unit;

import functions.Function0;
import functions.Function3;

import lambdas.Lambda;

import platform.CompositionLocals;

public final class UserInfoListContent
        extends Lambda
        implements Function3 {

    public final InfoEditActivity activity;
    public final MutableState<String> username;
    public final CurrentUser user;
    public final MutableState<String> emailName;
    public final MutableState<String> password;

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        invoke((PaddingValues) padding, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Scaffold calls this with its inner padding, the composer and a change mask; the padding is
     * only null-checked.
     */
    public final void invoke(PaddingValues it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Skips the body when the masked change bits show that nothing changed and skipping is
        // allowed.
        if ((($changed & 81) ^ 16) == 0 && $composer.getSkipping()) {
            ($composer).skipToGroupEnd();
            return;
        }

        // vertical gradient background behind the list
        Modifier.Companion modifierCompanion = Modifier.Companion.INSTANCE;
        // Two stops: index 0 is the top color and index 1 is white, so the gradient goes from the
        // bar color at the start to white at the end.
        Color[] colors = new Color[2];
        long topColor = ColorKt.colorOf(4281939529L);
        colors[0] = new Color(topColor);
        Color.Companion colorCompanion = Color.COMPANION;
        long bottomColor = Color.White;
        colors[1] = new Color(bottomColor);
        List list = CollectionsKt.listOf(colors);
        // 0xe is 14, and 14 & 4 is 4, which is non-zero, so endY is positive infinity.
        float endY = (0xe & 4) != 0 ? Float.POSITIVE_INFINITY : 0.0F;
        Intrinsics.checkNotNullParameter(list, "colors");
        long start = UiHelpers.offset(0.0F, 0.0F);
        // A start of (0, 0) and an end of (0, infinity) make the gradient vertical across the
        // whole height it is drawn on.
        long end = UiHelpers.offset(0.0F, endY);
        Intrinsics.checkNotNullParameter(list, "colors");
        // The gradient background is chained first, then fillMaxSize with fraction 1.0, which
        // makes the Box take all the space offered.
        Modifier modifier = SizeKt.fillMaxSize(UiHelpers.background(modifierCompanion,
                new LinearGradient(list, null, start, end, 0, null), null, 0.0F, 6), 1.0F);

        InfoEditActivity currentActivity = activity;
        MutableState<String> usernameState = username;
        CurrentUser currentUser = user;
        MutableState<String> emailState = emailName;
        MutableState<String> passwordState = password;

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
        // The node is created on the first pass and reused on later ones.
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
        // Applies the gradient-and-size modifier to the node before its content is emitted.
        materialized.invoke(skippableUpdater, $composer, zero);
        $composer.startReplaceableGroup(2058660585);
        $composer.startReplaceableGroup(-1253629305);

        // paddingAll gives the list 16 on every side. The builder is recreated on each pass from
        // the current fields; the other arguments are fixed.
        LazyDslKt.LazyColumn(ComposeUtils.paddingAll(modifierCompanion, 16),
                null,
                null,
                false,
                null,
                null,
                null,
                new UserInfoListBuilder(currentActivity, usernameState, currentUser, emailState, passwordState),
                $composer,
                6,
                126);
        // GroupEnd.close is the only closing call in this method for the groups and node opened
        // above.
        GroupEnd.close($composer);
    }

    public UserInfoListContent(InfoEditActivity activity, MutableState<String> username, CurrentUser user, MutableState<String> emailName, MutableState<String> password) {
        super(3);
        this.activity = activity;
        this.username = username;
        this.user = user;
        this.emailName = emailName;
        this.password = password;
    }
}
