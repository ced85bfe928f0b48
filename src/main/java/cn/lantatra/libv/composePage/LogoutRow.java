/*
 * Draws the logout item: a button with width fraction 1.0f, the value 46 applied through
 * o0000OO0_2.OooOO0, and a shape from o0OOO0o_2.OooO00o(16). Its colors come from buttonDefaults,
 * given a fixed ARGB long and o0oOo0O0.OooO0o. A click runs a LogOutAction for the user and
 * activity, and the button's content is LogoutButtonContent. The body is guarded by the same skip
 * check on n as the other item bodies.
 */
package cn.lantatra.libv.composePage;

import OooOoO.o00oO0o_2;

import OooOoO0.o0000OO0_2;

import OooOoOO.o0OOO0o_2;
import OooOoOO.o0ooOOo_2;

import OooOooO.o000000O_2;
import OooOooO.o000000_2;
import OooOooO.o00000O0_2;

import Oooo00o.o0000Ooo_2;

import OoooO0O.o00OO00O_2;

import OoooOOo.o0oO0O0o;
import OoooOOo.o0oOo0O0;

import cn.lantatra.libv.data.CurrentUser;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

public final class LogoutRow extends OooOo00_2 implements o00O0O_2 {
    public final AccountActivity activity;
    public final CurrentUser user;

    public LogoutRow(CurrentUser user, AccountActivity activity) {
        super(3);
        this.user = user;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        invoke((o00oO0o_2) object, (o0000Ooo_2) object2, ((Number) object3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o00oO0o_2 itemScope, o0000Ooo_2 composer, int n) {
        o000Oo0_2.OooOOO0(itemScope, "$this$item");
        if (((n & 0x51) ^ 0x10) == 0 && composer.OooOoo()) {
            composer.OooO0o0();
            return;
        }
        o00OO00O_2 modifier = o00OO00O_2.OooO00o_2.OooOO0O;
        o0ooOOo_2 shape = o0OOO0o_2.OooO00o(16);
        o000000O_2 buttonDefaults = o000000O_2.OooO00o;
        o0oOo0O0.OooO00o_2 colorDefaults = o0oOo0O0.OooO0O0;
        // The colors are built inside the body because the call needs the composer.
        o000000_2 buttonColors = buttonDefaults.OooO00o(o0oO0O0o.OooO0OO(0xFF393649L), o0oOo0O0.OooO0o, 0L, 0L, composer, 32774, 12);
        // A new LogOutAction is created on each pass through this body and acts only when clicked.
        // The content lambda is wrapped through o000Oo0o.o000000_2.OooOOOo with a fixed integer,
        // as the list items are in AccountListContent.
        o00000O0_2.OooO00o(new LogOutAction(this.user, this.activity), o0000OO0_2.OooOO0(o0000OO0_2.OooO0oo(modifier, 1.0f), 46), false, null, null, shape, buttonColors, null, o000Oo0o.o000000_2.OooOOOo(composer, -819898905, true, new LogoutButtonContent(this.activity)), composer, 805306416, 348);
    }
}
