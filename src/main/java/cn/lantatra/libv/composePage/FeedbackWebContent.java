/*
 * Three-argument composable lambda for the main content. It remembers a FeedbackWebViewFactory
 * built from the activity and tips, and passes it as the first argument to OooO0O0_2.OooO00o, so
 * one factory is kept across recompositions.
 */
package cn.lantatra.libv.composePage;

import OooOoO0.o00000O0_2;

import Oooo00o.o0000O_2;
import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;

import o000000.OooO0O0_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooOo_2;
import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

public final class FeedbackWebContent extends OooOo00_2 implements o00O0O_2<o00000O0_2, o0000Ooo_2, Integer, o00Ooo_2> {
    public final FeedbackActivity activity;
    public final o00O0O0O_2<String> tips;

    public FeedbackWebContent(FeedbackActivity activity,o00O0O0O_2<String> tips) {
        super(3);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public o00Ooo_2 invoke(o00000O0_2 innerPadding, o0000Ooo_2 composer, Integer num) {
        int intValue = num.intValue();
        o000Oo0_2.OooOOO0(innerPadding, "it");
        // Same three-argument skip test as the top bar: it returns early only when (intValue & 81)
        // == 16 and the composer allows skipping.
        if ((((intValue & 81) ^ 16) == 0) && composer.OooOoo()) {
            composer.OooO0o0();
            return o00Ooo_2.OooO00o;
        }
        FeedbackActivity activity = this.activity;
        o00O0O0O_2<String> tips = this.tips;
        // Remembered WebView factory, recreated when the activity or the state changes
        composer.OooO0o(-3686552);
        o00O0O_2 empty = o0000O_2.OooO00o_5;
        // The two checks are joined with a non-short-circuit |, so both calls run even when the
        // first returns true. A new factory is built if either check reports a change or the slot
        // is empty.
        boolean changed = composer.Oooo0o(activity) | composer.Oooo0o(tips);
        Object state = composer.OooO0oO();
        if (changed || state == o0000Ooo_2.OooO00o_2.OooO0O0) {
            state = new FeedbackWebViewFactory(activity,tips);
            composer.OooOoOO(state);
        }
        composer.Oooo00o();
        OooO0O0_2.OooO00o((OooOo_2) state, null, null, composer, 0, 6);
        return o00Ooo_2.OooO00o;
    }

}
