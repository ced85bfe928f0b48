/*
 * A lazy-list item that shows the VIP-center heading as bold white 16sp text with vertical
 * padding. It only draws the text and attaches no click handler, so any interaction has to come
 * from the list that contains it.
 */
package cn.lantatra.libv.composePage;

import base.Unit;

import cn.lantatra.libv.R;

import composeutil.ComposeUtils;

import font.FontWeight;

import functions.Function3;

import graphics.Color;

import internal.Lambda;

import lazy.LazyItemScope;

import material.TextKt;

import runtime.Composer;

import ui.Modifier;

import units.TextUnitKt;

public final class VipCenterItem extends Lambda implements Function3 {
    public final AccountActivity activity;

    public VipCenterItem(AccountActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override // functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope itemScope, Composer composer, int i) {
        // Same skip test as the other list items: when the flags show no change and the composer
        // can skip, the text is not emitted again.
        if (((i & 81) ^ 16) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        String title = activity.getString(R.string.vip_center);
        long fontSize = TextUnitKt.getSp(16);

        Color.Companion colorCompanion = Color.Companion;
        long textColor = Color.White;

        FontWeight.Companion weightCompanion = FontWeight.Companion;
        FontWeight weight = FontWeight.Bold;

        int modifierMarker = Modifier.MARKER;
        Modifier.Companion modifierCompanion = Modifier.Companion.INSTANCE;
        float verticalPadding = 16;
        // verticalPadding is used for both the top and the bottom, giving 16 above and 16 below
        // the text, while start and end stay 0.
        Modifier modifier = ComposeUtils.padding(modifierCompanion, 0, verticalPadding, 0, verticalPadding, 5);

        // The title, colour, size, weight and modifier are passed explicitly; the remaining
        // arguments are left at their defaults. The title is read from resources on each
        // composition, so it follows the current configuration.
        TextKt.Text(
                title,
                modifier,
                textColor,
                fontSize,
                null,
                weight,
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
                composer,
                3120,
                64,
                65488
        );
    }
}
