/*
 * Row content for the account top bar: a back IconButton that finishes the activity, followed by
 * the "my account" title at 20sp with 16 of start padding. Composition is skipped when the flags
 * show no change and the composer allows skipping.
 */
package cn.lantatra.libv.composePage;

import base.Unit;

import cn.lantatra.libv.R;

import composeutil.ComposeUtils;

import functions.Function3;

import internal.Lambda;

import layout.RowScope;

import material.IconButtonKt;
import material.TextKt;

import runtime.Composer;

import ui.Modifier;

import units.TextUnitKt;

import widgets.AppIcons;

public final class TopBarContent extends Lambda implements Function3 {
    public final AccountActivity activity;

    public TopBarContent(AccountActivity activity) {
        super(3);
        this.activity = activity;
    }

    // functions.Function3
    @Override // functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope TopAppBar, Composer composer, int i) {
        if (((i & 81) ^ 16) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AppIcons icons = AppIcons.INSTANCE;
            // A new FinishActivityAction is made on each composition. Pressing the back icon calls
            // finish on the bound activity.
            IconButtonKt.IconButton(new FinishActivityAction(activity), null, false, null, AppIcons.backIcon, composer, 0, 14);
            String string = activity.getString(R.string.my_account);
            int modifierMarker = Modifier.MARKER;
            // The title is read from resources on each composition. Only the start side gets 16 of
            // padding, which separates the title from the back icon.
            TextKt.Text(string, ComposeUtils.padding(Modifier.Companion.INSTANCE, 16, 0.0f, 0.0f, 0.0f, 14), 0L, TextUnitKt.getSp(20), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3120, 64, 65524);
        }
    }
}
