/*
 * Lays out one header item: unless the typed invoke skips work, it reads the string whose check
 * names R.string.User_info and passes it, with fixed values and the composer, to a single
 * o0O0o.OooO0OO call. Unlike the other item contents, it builds no row, no keyed writes and no
 * callback.
 */
package cn.lantatra.libv.composePage;

import OooOoO.o00oO0o_2;

import OooOooO.o0O0o;

import Oooo00o.o0000Ooo_2;

import OoooO0O.o00OO00O_2;

import OoooOOo.o0oOo0O0;

import o000OOo.OooOO0_2;

import o000Oo0o.o000000_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

import o00oO0o.oo0o0O0_2;

public final class UserInfoHeaderContent extends OooOo00_2
        implements o00O0O_2 {
    public UserInfoHeaderContent(AccountActivity thisActivity) {
        super(3);
        accountActivity = thisActivity;
    }

    public final AccountActivity accountActivity;

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((o00oO0o_2) p1, (o0000Ooo_2) p2, ((Number) p3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o00oO0o_2 itemScope, o0000Ooo_2 composer, int p2) {
        // Skips only when p2 & 81 is exactly 16 and composer.OooOoo() is true; p2 = 0 gives 0 ^ 16
        // = 16 and always builds.
        if (((p2 & 81) ^ 16) == (0 ^ 0) && composer.OooOoo()) {
            composer.OooO0o0();
        } else {
            String label = accountActivity.getString(2131755062);
            long vDnsDirectionTK = OooOO0_2.OooOoo0(0x10);
            o0oOo0O0.OooO00o_2 addazuforDoo =
                    o0oOo0O0.OooO0O0;
            long teddyMind = o0oOo0O0.OooO0o;
            oo0o0O0_2.OooO00o_2 hasratVacaTexT =
                    oo0o0O0_2.OooOO0o;
            oo0o0O0_2 spielenundLactine = oo0o0O0_2.OooOoO;
            int textAlignLeft = o00OO00O_2.OooO0O0;
            o00OO00O_2.OooO00o_2 alMiraDappenS =
                    o00OO00O_2.OooO00o_2.OooOO0O;
            float floatingStringVariable = 0x10;
            // o000000_2.OooOoO gets 16 in its second and fourth positions, 0f in the others and 5
            // last; the result is the call's second argument.
            o00OO00O_2 Streng = o000000_2.OooOoO(alMiraDappenS,
                    0f, floatingStringVariable,
                    0f, floatingStringVariable, 5);
            // Checked after getString and before label reaches the call.
            o000Oo0_2.OooOO0o(label, "getString(R.string.User_info)");
            // 0xC30 (3120) sits where VipKnowMoreContent passes 3456; the other trailing values,
            // 0x40 and 65488, are the same in both.
            o0O0o.OooO0OO(label,
                    Streng, teddyMind,
                    vDnsDirectionTK,
                    null,
                    spielenundLactine, null,
                    0,
                    null,
                    null,
                    0,
                    0,
                    false, 0,
                    null, null,
                    composer, 0xC30,
                    0x40,
                    65488);
        }
    }
}
