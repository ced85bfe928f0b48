/*
 * Builds the body of the account screen's scaffold: a full-size box with a vertical gradient
 * background that holds a lazy column padded 16 units on the left and right. The six captured
 * values pass unchanged into AccountListContent, which supplies the column's items. Node setup
 * runs in a fixed order: start the node, create or reuse it, set the measure rule, density and
 * layout direction, then apply the materialized modifier before the inner groups open. Every group
 * and the node opened here are closed together by endBox at the end.
 */
package cn.lantatra.libv.composePage;

import layout.BoxLayout;
import layout.ContentPadding;
import layout.SizeModifiers;

import material.GroupEnds;
import material.NodeSetup;
import material.NodeUpdater;

import runtime.MutableValue;
import runtime.NodeApplier;
import runtime.NodeProperties;
import runtime.RuntimeLambdas;
import runtime.SkippableNodeUpdater;
import runtime.UiComposer;

import ui.LayoutAlignment;
import ui.UiModifier;

import graphics.ColorBox;
import graphics.ColorValues;
import graphics.LinearGradientBrush;

import measure.Materializer;
import measure.MeasureRule;

import node.UiNode;

import cn.lantatra.libv.data.CurrentUser;

import java.util.List;
import java.util.Objects;

import unit.Direction;
import unit.ScreenDensity;

import helpers.ComposeSupport;

import util.Checks;
import util.UiSupport;

import collections.ListSupport;

import base.UnitValue;

import functions.Lambda0;
import functions.Lambda3;

import editor.EditorState;
import editor.TextEditFragment;
import editor.ValueRef;

import lazy.LazyListSupport;

import locals.LocalValues;

import functional.ComposableInvoker;

public final class AccountScaffoldBody extends EditorState implements Lambda3 {
    public final CurrentUser $user;
    public final ValueRef<String> $des;
    public final TextEditFragment $isForever;
    public final int $wordCnt;
    public final AccountActivity $activity;
    public final MutableValue<String> $deleteUser;

    public AccountScaffoldBody(CurrentUser currentUser, ValueRef<String> description, TextEditFragment isForever, int wordCount, AccountActivity accountActivity, MutableValue<String> deleteUser) {
        // The 3 matches the three arguments that invoke takes.
        super(3);
        this.$user = currentUser;
        this.$des = description;
        this.$isForever = isForever;
        this.$wordCnt = wordCount;
        this.$activity = accountActivity;
        this.$deleteUser = deleteUser;
    }

    /**
     * The generic entry casts each argument, unboxes the change flags to an int, delegates to the
     * typed overload and returns the shared unit instance.
     */
    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        invoke((ContentPadding) padding, (UiComposer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    public final void invoke(ContentPadding padding, UiComposer composer, int i) {
        // The padding parameter is checked for null and reported under the name "it".
        Checks.checkNotNullParameter(padding, "it");
        // When the change flags masked with 81 equal 16 and the composer reports it is skipping,
        // the whole group is skipped and nothing is emitted.
        if ((i & 81) == 16 && composer.isSkipping()) {
            composer.skipGroup();
            return;
        }
        // The gradient runs from an opaque color to transparent, from offset (0, 0) to (0,
        // infinity), so it fades top to bottom. fillMaxSize with fraction 1.0 makes the box take
        // all the space it is offered.
        UiModifier background = SizeModifiers.fillMaxSize(UiSupport.background(UiModifier.Empty.INSTANCE, new LinearGradientBrush((List<ColorBox>) ListSupport.listOf(new ColorBox[]{new ColorBox(ColorValues.fromArgb(4281939529L)), new ColorBox(ColorBox.TRANSPARENT)}), null, UiSupport.offset(0.0f, 0.0f), UiSupport.offset(0.0f, Float.POSITIVE_INFINITY), 0, null), null, 0.0f, 6), 1.0f);
        // The fields are copied to locals so they can be handed to the list content built below.
        CurrentUser currentUser = this.$user;
        ValueRef<String> description = this.$des;
        TextEditFragment isForever = this.$isForever;
        int wordCount = this.$wordCnt;
        final AccountActivity accountActivity = this.$activity;
        final MutableValue<String> deleteUser = this.$deleteUser;
        composer.startGroup(-1990474327);
        Lambda3 emptyContent = RuntimeLambdas.emptyContent;
        // Children of the box are aligned to the top start corner.
        MeasureRule measureRule = BoxLayout.boxMeasurePolicy(LayoutAlignment.Defaults.topStart, false, composer, 0);
        composer.startGroup(1376089335);
        // Density and layout direction are read from composition locals here and later written
        // onto the node.
        ScreenDensity density = composer.consume(LocalValues.LOCAL_DENSITY);
        Direction layoutDirection = composer.consume(LocalValues.LOCAL_LAYOUT_DIRECTION);
        UiNode.Factory nodeFactory = UiNode.FACTORY;
        Objects.requireNonNull(nodeFactory);
        Lambda0<UiNode> constructor = UiNode.Factory.CONSTRUCTOR;
        Lambda3<SkippableNodeUpdater<UiNode>, UiComposer, Integer, UnitValue> materialized = Materializer.materialize(background);
        // A node can only be emitted through a NodeApplier. Any other applier is reported, and
        // execution stops at the throw.
        if (!(composer.getApplier() instanceof NodeApplier)) {
            UiSupport.invalidApplier();
            throw null;
        }
        composer.startNode();
        // On first composition a new node comes from the factory constructor. On later passes the
        // node already in the slot table is reused.
        if (composer.isInserting()) {
            composer.createNode(constructor);
        } else {
            composer.reuseNode();
        }
        NodeSetup.begin(composer, composer, "composer", nodeFactory);
        NodeProperties.set(composer, measureRule, UiNode.Factory.SET_MEASURE_RULE);
        Objects.requireNonNull(nodeFactory);
        NodeProperties.set(composer, density, UiNode.Factory.SET_DENSITY);
        Objects.requireNonNull(nodeFactory);
        // The returned updater is handed to the materialized modifier so the background and size
        // apply to this node.
        SkippableNodeUpdater updater = NodeUpdater.finish(composer, layoutDirection, UiNode.Factory.SET_LAYOUT_DIRECTION, composer, "composer", composer);
        ((ComposableInvoker) (Object) materialized).invoke(updater, composer, (Integer) 0);
        composer.startGroup(2058660585);
        composer.startGroup(-1253629305);
        float f = (float) 16;
        // The list's padding modifier has 16 at its start and end and 0 at its top and bottom.
        LazyListSupport.lazyColumn(ComposeSupport.padding(UiModifier.Empty.INSTANCE, f, 0.0f, f, 0.0f, 10), null, null, false, null, null, null, new AccountListContent(currentUser, description, isForever, wordCount, accountActivity, deleteUser), composer, 6, 126);
        // This closes the two groups just opened, the node and the outer groups. Removing it or
        // moving it would leave the composer's groups unbalanced.
        GroupEnds.endBox(composer);
    }
}
