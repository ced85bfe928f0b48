/*
 * Builds the top app bar for the account screen with a fixed background color and a white content
 * color. A TopBarContent lambda holding the activity fills its content slot.
 */
package cn.lantatra.libv.composePage;

import material.AppBarKt;

import runtime.Composer;

import graphics.Color;
import graphics.ColorKt;

import helpers.ComposeUtils;

import kotlinunit.Unit;

import functions.Function2;
import functions.Function3;

import lambdas.Lambda;

public final class TopBarHost
        extends Lambda
        implements Function2 {

    public final InfoEditActivity activity;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        // Skips the bar when the masked change bits show that nothing changed and skipping is
        // allowed.
        if ((($changed & 11) ^ 2) == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // UserInfoListContent uses the same color value as the top of its gradient, so the bar and
        // the top of the list match.
        long background = ColorKt.colorOf(4281939529L);
        Color.Companion colorCompanion = Color.COMPANION;
        // The content lambda is wrapped with a fixed key so the composer can track it across
        // passes; the trailing integers are fixed arguments.
        AppBarKt.TopAppBar(null,
                background,
                Color.White,
                0,
                null,
                (Function3) ComposeUtils.composableLambda(($composer), -819895967, true,
                        new TopBarContent(activity)),
                $composer,
                199728,
                17);
    }

    public TopBarHost(InfoEditActivity activity) {
        super(2);
        this.activity = activity;
    }
}
