/*
 * Fills a lazy list, in a fixed top-to-bottom order, with the items of the account screen. The
 * first is a detail section built from the user, the description state, the forever flag and the
 * word count. Then come five rows that take only the activity, a shared static item from OooO0o_2,
 * the logout row, the delete-account row, and a second shared static item at the end. Every other
 * item body is its own class wrapped through o000000_2.OooOOo0 with a fixed integer.
 * invoke(Object) casts its argument and delegates to the typed invoke.
 */
package cn.lantatra.libv.composePage;

import OooOoO.o0000_2;

import Oooo00o.o00O0O0O_2;

import cn.lantatra.libv.data.CurrentUser;

import o000OO00.OooO0o_2;

import o000Oo0o.o000000_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooOo_2;

import o00OOOO0.OooOo00_2;
import o00OOOO0.o0Oo0oo_2;
import o00OOOO0.oo000o_2;

/**
 * The fields only carry constructor arguments into the item bodies built in invoke. deleteUser is
 * read nowhere in this class except to pass it on to DeleteAccountRow.
 */
public final class AccountListContent extends OooOo00_2 implements OooOo_2 {
    public final AccountActivity activity;
    public final o00O0O0O_2<String> deleteUser;
    public final o0Oo0oo_2<String> des;
    public final oo000o_2 isForever;
    public final CurrentUser user;
    public final int wordCnt;

    public AccountListContent(CurrentUser user, o0Oo0oo_2<String> des, oo000o_2 isForever, int wordCnt, AccountActivity activity, o00O0O0O_2<String> deleteUser) {
        super(1);
        this.user = user;
        this.des = des;
        this.isForever = isForever;
        this.wordCnt = wordCnt;
        this.activity = activity;
        this.deleteUser = deleteUser;
    }

    @Override
    public Object invoke(Object object) {
        this.invoke((o0000_2) object);
        // The same o00Ooo_2.OooO00o is returned after every call, so the untyped entry point
        // yields nothing from building the list.
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o0000_2 lazyListScope) {
        // The receiver is checked under the name "$this$LazyColumn" before any item is added.
        o000Oo0_2.OooOOO0(lazyListScope, "$this$LazyColumn");
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985537268, true, new AccountDetailSection(this.user, this.des, this.isForever, this.wordCnt, this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985535661, true, new VipKnowMoreContent(this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985534880, true, new UserInfoHeaderContent(this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985542560, true, new EditInfoItemContent(this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985540743, true, new VipCenterItem(this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985540231, true, new FunPrefItemContent(this.activity)), 1, null);
        OooO0o_2 singletons = OooO0o_2.OooO00o_5;
        // Sits between the preference row and the logout row; it is a shared static value rather
        // than a new wrapped instance, so it carries no per-call state.
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, OooO0o_2.OooO0OO_4, 1, null);
        // Only the logout and delete rows receive user, so these are the two items whose actions
        // work on the current account.
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985538731, true, new LogoutRow(this.user, this.activity)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, o000000_2.OooOOo0(-985545346, true, new DeleteAccountRow(this.activity, this.deleteUser, this.user)), 1, null);
        o0000_2.OooO00o_2.OooO00o(lazyListScope, null, OooO0o_2.OooO0Oo, 1, null);
    }
}
