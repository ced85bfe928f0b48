/*
 * Three-argument composable lambda for the bar's contents. It remembers a FeedbackCloseAction tied
 * to the activity and passes it as the first argument to oOO00O_2.OooO00o. It then hands the
 * current tips text to o0O0o.OooO0OO, so the bar shows whatever title was last written.
 */
package cn.lantatra.libv.composePage;

import OooOoO0.o0000oo_2;

import OooOooO.o0O0o;
import OooOooO.oOO00O_2;

import Oooo00o.o0000O_2;
import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;

import OoooO0O.o00OO00O_2;

import o000OO00.OooO_2;

import o000OOo.OooOO0_2;

import o000Oo0o.o000000_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;
import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

public final class FeedbackTopBar extends OooOo00_2 implements o00O0O_2<o0000oo_2, o0000Ooo_2, Integer, o00Ooo_2> {
    public final FeedbackActivity activity;
    public final o00O0O0O_2<String> tips;

    public FeedbackTopBar(FeedbackActivity activity,o00O0O0O_2<String> tips) {
        super(3);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public o00Ooo_2 invoke(o0000oo_2 scope, o0000Ooo_2 composer, Integer num) {
        o0000oo_2 TopAppBar = scope;
        int intValue = num.intValue();
        o000Oo0_2.OooOOO0(TopAppBar, "$this$TopAppBar");
        // With three arguments the changed bits are masked with 81 and compared with 16: a value
        // of 16 may skip, while 17 or 80 never skip.
        if ((((intValue & 81) ^ 16) == 0) && composer.OooOoo()) {
            composer.OooO0o0();
            return o00Ooo_2.OooO00o;
        }
        FeedbackActivity activity = this.activity;
        // Remembered close action, recreated when the activity changes
        composer.OooO0o(-3686930);
        o00O0O_2 empty = o0000O_2.OooO00o_5;
        // A new close action is stored when the activity check reports a change or the slot still
        // holds the empty marker, so a different activity does not keep a callback bound to the
        // old one.
        boolean changed = composer.Oooo0o(activity);
        Object state = composer.OooO0oO();
        if (changed || state == o0000Ooo_2.OooO00o_2.OooO0O0) {
            state = new FeedbackCloseAction(activity);
            composer.OooOoOO(state);
        }
        composer.Oooo00o();
        OooO00o_2<o00Ooo_2> closeAction = (OooO00o_2) state;

        OooO_2 icon = OooO_2.OooO00o_5;

        oOO00O_2.OooO00o(closeAction, null, false, null, OooO_2.OooO0O0_4, composer, 0, 14);

        // tips.getValue() is read on every pass, so the shown text follows the latest title.
        o0O0o.OooO0OO(tips.getValue(), o000000_2.OooOoO(o00OO00O_2.OooO00o_2.OooOO0O, 16, 0.0f, 0.0f, 0.0f, 14), 0L, OooOO0_2.OooOoo0(20), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3120, 64, 65524);
        return o00Ooo_2.OooO00o;
    }
}
