/*
 * A lazy-list item that places the account card in a Box with top padding. When composed, it
 * creates or reuses a layout node and writes a top-start measure policy, the current density and
 * the layout direction into it. It then applies the padding modifier and emits AccountCard with
 * the username, description, forever flag and count, wiring the card's action to
 * CloseDetailAction. The description and flag are read from their Ref holders at composition time,
 * so the card shows whatever those holders contain then.
 */
package cn.lantatra.libv.composePage;

import base.Unit;

import checks.Failures;

import cn.lantatra.libv.data.CurrentUser;

import composeutil.ComposeUtils;

import functions.Function0;
import functions.Function3;

import internal.BooleanRef;
import internal.Lambda;
import internal.ObjectRef;

import layout.BoxKt;

import lazy.LazyItemScope;

import locals.CompositionLocals;

import material.GroupHelpers;
import material.NodeHelpers;
import material.UpdaterHelpers;

import measure.LayoutKt;
import measure.MeasurePolicy;

import node.ComposeUiNode;

import runtime.Applier;
import runtime.Composer;
import runtime.ComposerSupport;
import runtime.SkippableUpdater;
import runtime.Updater;

import ui.Alignment;
import ui.Modifier;

import units.Density;
import units.LayoutDirection;

import widgets.AccountCardKt;

public final class AccountDetailSection extends Lambda implements Function3 {
    public final AccountActivity activity;
    public final CurrentUser user;
    public final ObjectRef<String> des;
    public final BooleanRef isForever;
    public final int wordCnt;

    public AccountDetailSection(CurrentUser user, ObjectRef<String> des, BooleanRef isForever, int wordCnt, AccountActivity activity) {
        super(3);
        this.user = user;
        this.des = des;
        this.isForever = isForever;
        this.wordCnt = wordCnt;
        this.activity = activity;
    }

    // functions.Function3
    @Override // functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope itemScope, Composer composer, int i) {
        // This is the same skip test as the other list items: when the flags show no change and
        // the composer allows it, the whole group is skipped.
        if (((i & 81) ^ 16) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Only the top gets 16 of padding; start, end and bottom stay 0.
            Modifier modifier = ComposeUtils.padding(Modifier.Companion.INSTANCE, 0.0f, 16, 0.0f, 0.0f, 13);
            // Box layout holding the account card
            composer.startReplaceableGroup(-1990474327);
            Function3 change = ComposerSupport.DEFAULT_CHANGE;
            // Children are aligned to the top start. The false argument means the Box does not
            // pass its minimum constraints on to its children.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, composer, 0);
            composer.startReplaceableGroup(1376089335);
            // Density and layout direction come from composition locals, so the node measures with
            // the current screen settings.
            Density density = composer.consume(CompositionLocals.LocalDensity);
            LayoutDirection layoutDirection = composer.consume(CompositionLocals.LocalLayoutDirection);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> factory = ComposeUiNode.Companion.Constructor;
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializer = LayoutKt.materializerOf(modifier);
            // Layout nodes can only be emitted into a composer whose applier is an Applier; any
            // other applier stops composition here.
            if (!(composer.getApplier() instanceof Applier)) {
                Failures.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            // The node is built from the factory only while the composer is inserting new content;
            // on recomposition the existing node is used again.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeHelpers.prepare(composer, composer, "composer", nodeCompanion);
            Updater.set(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
            Updater.set(composer, density, ComposeUiNode.Companion.SetDensity);
            SkippableUpdater<ComposeUiNode> updater = UpdaterHelpers.update(composer, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection, composer, "composer", composer);
            Integer changed = 0;
            // The materializer applies the padding modifier to the node that was just set up.
            materializer.invoke(updater, composer, changed);
            // Every group started in this branch must be ended before the method returns. The card
            // is emitted inside these groups and the Box node.
            composer.startReplaceableGroup(2058660585);
            composer.startReplaceableGroup(-1253629305);
            String username = user.getUsername();
            // The card's action opens ActivatedActivity through CloseDetailAction.
            AccountCardKt.AccountCard(
                    username,
                    des.element,
                    isForever.element,
                    wordCnt,
                    new CloseDetailAction(activity), composer, 0
            );
            GroupHelpers.endBox(composer);
        }
    }
}
