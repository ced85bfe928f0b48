/*
 * Supplies the content of the logout button: one text, from the resource the check message names
 * as R.string.user_exit, at size 16. The same skip check on n as in the list items decides whether
 * the string is fetched at all.
 */
package cn.lantatra.libv.composePage;

import OooOoO0.o0000oo_2;

import OooOooO.o0O0o;

import Oooo00o.o0000Ooo_2;

import o000OOo.OooOO0_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

public final class LogoutButtonContent extends OooOo00_2 implements o00O0O_2 {
    public final AccountActivity activity;

    public LogoutButtonContent(AccountActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        invoke((o0000oo_2) object, (o0000Ooo_2) object2, ((Number) object3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o0000oo_2 Button, o0000Ooo_2 composer, int n) {
        o000Oo0_2.OooOOO0(Button, "$this$Button");
        // For example, n = 0x51 gives 0x41 and always runs the body, while n = 0x10 bypasses it
        // when composer.OooOoo() is true.
        if (((n & 0x51) ^ 0x10) == 0 && composer.OooOoo()) {
            composer.OooO0o0();
            return;
        }
        String string2 = this.activity.getString(2131755763);
        // The string from getString is checked to be non-null, with the message naming the
        // resource, before it reaches the text call.
        o000Oo0_2.OooOO0o(string2, "getString(R.string.user_exit)");
        o0O0o.OooO0OO(string2, null, 0L, OooOO0_2.OooOoo0(16), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3072, 64, 65526);
    }
}
