/*
 * Draws the account screen's top bar: a TopAppBar with a fixed background colour and white
 * content. Its row content is a TopBarContent bound to the same activity, which supplies the back
 * button and the title.
 */
package cn.lantatra.libv.composePage;

import base.Unit;

import composeutil.ComposeUtils;

import functions.Function2;
import functions.Function3;

import graphics.Color;
import graphics.ColorKt;

import internal.Lambda;

import material.AppBarKt;

import runtime.Composer;

public final class AccountTitleSection extends Lambda implements Function2 {
    public final AccountActivity activity;

    public AccountTitleSection(AccountActivity activity) {
        super(2);
        this.activity = activity;
    }

    // functions.Function2
    @Override // functions.Function2
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // This negates the usual skip test. The bar is composed when the flags show a change or
        // the composer cannot skip; otherwise the branch below skips to the group end.
        if ((((i & 11) ^ 2) != 0 || !composer.getSkipping())) {
            long backgroundColor = ColorKt.Color(4281939529L);
            Color.Companion colorCompanion = Color.Companion;

            // A new TopBarContent is created on each composition, always bound to the same
            // activity.
            AppBarKt.TopAppBar(
                    null,
                    backgroundColor,
                    Color.White,
                    0,
                    null,
                    (Function3) ComposeUtils.composableLambda(composer, -819893870, true, new TopBarContent(activity)),
                    composer,
                    199728,
                    17
            );
        } else {
            composer.skipToGroupEnd();
        }
    }
}
