/*
 * Composable lambda that wraps a FeedbackTopBar, built from the activity and the shared tips, in a
 * keyed composable lambda. It passes that lambda to o000OOo_2.OooO0O0 together with the long
 * topBarBg, which is computed from a fixed constant.
 */
package cn.lantatra.libv.composePage;

import OooOooO.o000OOo_2;

import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;

import OoooOOo.o0oO0O0o;
import OoooOOo.o0oOo0O0;

import o000Oo0o.o000000_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;
import o00OOO.o0OoOo0_2;

import o00OOOO0.OooOo00_2;

public final class FeedbackBody extends OooOo00_2 implements o0OoOo0_2<o0000Ooo_2, Integer, o00Ooo_2> {
    public final FeedbackActivity activity;
    public final o00O0O0O_2<String> tips;

    public FeedbackBody(FeedbackActivity activity,o00O0O0O_2<String> tips) {
        super(2);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public final o00Ooo_2 invoke(o0000Ooo_2 composer, Integer changed) {
        // Java applies & before ^, so this reads as (changed & 11) == 2; only then may the
        // composer skip the body.
        if ((changed & 11 ^ 2) == 0 && composer.OooOoo()) {
            composer.OooO0o0();
        } else {
            long topBarBg = o0oO0O0o.OooO0OO(4281939529L);

            o0oOo0O0.OooO00o_2 colorCompanion = o0oOo0O0.OooO0O0;
            o000OOo_2.OooO0O0(null, topBarBg, o0oOo0O0.OooO0o, 0, null, (o00O0O_2) o000000_2.OooOOOo(composer, -819895451, true, new FeedbackTopBar(activity,tips)), composer, 199728, 17);
        }
        return o00Ooo_2.OooO00o;
    }

}
