/*
 * Composable lambda that builds the page from two keyed child lambdas, a FeedbackBody and a
 * FeedbackWebContent, and passes them to o00O0O00_2.OooO00o. Both children get the same activity
 * and tips object, so the text the web page's progress writes into tips is what FeedbackTopBar
 * later reads.
 */
package cn.lantatra.libv.composePage;

import OooOooO.o00O0O00_2;

import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;

import o000Oo0o.o000000_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;
import o00OOO.o0OoOo0_2;

import o00OOOO0.OooOo00_2;

public final class FeedbackScaffold extends OooOo00_2 implements o0OoOo0_2<o0000Ooo_2, Integer, o00Ooo_2> {
    public final FeedbackActivity activity;
    public final o00O0O0O_2<String> tips;

    public FeedbackScaffold(FeedbackActivity activity, o00O0O0O_2<String> tips) {
        super(2);
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public final o00Ooo_2 invoke(o0000Ooo_2 composer, Integer changed) {
        // Same skip test as FeedbackBody: the body is skipped only when (changed & 11) == 2 and
        // the composer allows it.
        if ((changed & 11 ^ 2) == 0 && composer.OooOoo()) {
            composer.OooO0o0();
        } else {
            o00O0O00_2.OooO00o(null, null, (o0OoOo0_2) o000000_2.OooOOOo(composer, -819895416, true, new FeedbackBody(activity,tips)), null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, (o00O0O_2) o000000_2.OooOOOo(composer, -819892592, true, new FeedbackWebContent(activity,tips)), composer, 2097536, 12582912, 131067);
        }
        return o00Ooo_2.OooO00o;
    }

}
