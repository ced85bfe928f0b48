package cn.lantatra.libv.composePage;

import Oooo00o.o00O0O0O_2;

import cn.lantatra.libv.data.CurrentUser;

import o000OO00.OooO00o_2;

import o000Oo00.o0OOO0o_2;

import o000ooo.o000Oo0_2;

/**
 * Receives the deletion result. Both paths post to the UI thread because the request runs on a
 * thread started separately.
 */
public final class PasswordCallback implements o0OOO0o_2 {
    public final AccountActivity activity;
    public final o00O0O0O_2<String> deleteUser;
    public final CurrentUser user;

    public PasswordCallback(AccountActivity activity, o00O0O0O_2<String> deleteUser, CurrentUser user) {
        this.activity = activity;
        this.deleteUser = deleteUser;
        this.user = user;
    }

    @Override
    public void OooO0O0(String... s) {
        o000Oo0_2.OooOOO0(s, "s");
        this.activity.runOnUiThread(new OooO00o_2(this.deleteUser, this.activity, this.user));
    }

    @Override
    public void OooO00o(String... s) {
        o000Oo0_2.OooOOO0(s, "s");
        // This path passes on the received values s, while OooO0O0 passes the user instead.
        this.activity.runOnUiThread(new OooO00o_2(this.deleteUser, this.activity, s));
    }
}
