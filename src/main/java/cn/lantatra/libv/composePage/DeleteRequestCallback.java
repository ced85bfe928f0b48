package cn.lantatra.libv.composePage;

import Oooo00o.o00O0O0O_2;

import cn.lantatra.libv.data.CurrentUser;

import o000O0o0.o00O0O_2;
import o000O0o0.o0OoOo0_2;

import o000O0oo.OooOOO_2;

import o000Oo00.o0OOO0o_2;

import o000ooo.o000Oo0_2;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Handles the value entered after DeleteConfirmAction. Only OooO0O0 acts; OooO00o does nothing
 * beyond checking its argument.
 */
public final class DeleteRequestCallback implements o0OOO0o_2 {
    public final AccountActivity activity;
    public final o00O0O0O_2<String> deleteUser;
    public final CurrentUser user;

    public DeleteRequestCallback(o00O0O0O_2<String> deleteUser, AccountActivity activity, CurrentUser user) {
        this.deleteUser = deleteUser;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void OooO0O0(String... s) {
        o000Oo0_2.OooOOO0(s, "s");
        // Only the first value is read and any extra values are ignored; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        String string2 = s[0];
        o000Oo0_2.OooOO0O(string2);
        // An empty entry stops here, with no request sent and deleteUser left unchanged.
        if (string2.contentEquals("")) {
            return;
        }
        // deleteUser is updated before the thread starts, so this text is already set when any
        // result is posted back.
        this.deleteUser.setValue(this.activity.getString(2131755015));
        OooOOO_2 requestHelper = OooOOO_2.OooO0OO();
        PasswordCallback passwordCallback = new PasswordCallback(this.activity, this.deleteUser, this.user);
        OkHttpClient okHttpClient = new OkHttpClient();
        // Send the entered password to the account deletion endpoint
        Call call = o0OoOo0_2.OooO00o("https://api.service.example:8086/user/deleteV1", o00O0O_2.OooO00o(new Headers.Builder(), "token"), new FormBody.Builder().add("password", "" + string2).build(), okHttpClient);
        o000O0oo.o0OOO0o_2 requestThread = new o000O0oo.o0OOO0o_2(requestHelper, call, passwordCallback);
        requestThread.start();
    }

    @Override
    public void OooO00o(String... s) {
        o000Oo0_2.OooOOO0(s, "s");
    }
}
