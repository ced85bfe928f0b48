package cn.lantatra.libv.composePage;

import Oooo00o.o00O0O0O_2;

import cn.lantatra.libv.data.CurrentUser;

import o000Oo0o.o0000oo_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;

import o00OOOO0.OooOo00_2;

/**
 * Zero-argument click action for the delete text. It hands the activity, two resource strings and
 * a DeleteRequestCallback to o0000oo_2.OooO0oo.
 */
public final class DeleteConfirmAction extends OooOo00_2 implements OooO00o_2 {
    public final AccountActivity activity;
    public final o00O0O0O_2<String> deleteUser;
    public final CurrentUser user;

    public DeleteConfirmAction(AccountActivity activity, o00O0O0O_2<String> deleteUser, CurrentUser user) {
        super(0);
        this.activity = activity;
        this.deleteUser = deleteUser;
        this.user = user;
    }

    @Override
    public Object invoke() {
        invoke2();
        return o00Ooo_2.OooO00o;
    }

    public final void invoke2() {
        o0000oo_2.OooO0oo(this.activity, this.activity.getString(2131755240), this.activity.getString(2131755492), new DeleteRequestCallback(this.deleteUser, this.activity, this.user));
    }
}
