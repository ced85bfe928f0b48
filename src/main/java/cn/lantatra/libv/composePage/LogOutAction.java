package cn.lantatra.libv.composePage;

import cn.lantatra.libv.data.CurrentUser;

import o000Oo0O.o0ooOOo_2;

import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;

import o00OOOO0.OooOo00_2;

import o00Oo0o.o0000O0_2;

/**
 * Logs the user out, stores an empty "iCode", posts "QuitSuccess" and finishes the activity, in
 * that order.
 */
public final class LogOutAction extends OooOo00_2
        implements OooO00o_2 {
    public final CurrentUser user;
    public LogOutAction(CurrentUser ZäSierung,
                 AccountActivity yTuFratishenZ) {
        super(0);
        user = ZäSierung;
        accountActivity = yTuFratishenZ;
    }
    public final AccountActivity accountActivity;
    @Override
    public Object invoke() {
        performLogOut();
        return o00Ooo_2.OooO00o;
    }

    public final void performLogOut() {
        String s;
        // If any step throws, the later steps are skipped. A failing logOut therefore leaves
        // "iCode" unchanged and the activity open.
        try {
            user.logOut();
            o0ooOOo_2 targSuisseUKone =
                    accountActivity.userStore;
            o000Oo0_2.OooOO0O(targSuisseUKone);
            String iCodDStoreTSr = "iCode";
            String vilLesChundZu = "";
            // The key is overwritten with an empty string, not removed.
            targSuisseUKone.OooO0O0.putString(iCodDStoreTSr,
                    vilLesChundZu);
            targSuisseUKone.OooO0O0.commit();
            // Posted only after commit() has been called, just before the activity finishes.
            String Offenstand_TaruboT = "QuitSuccess";
            o0000O0_2.OooO0O0().OooO0oO(new o000O.OooO00o_2(Offenstand_TaruboT));
            accountActivity.finish();
        } catch (Exception e) {
            // e.getMessage() may be null. The activity stays open on this path.
            String s0 = "login out:";
            s = o000Oo0_2.OooOOo(s0, e.getMessage());
            o000Oo0_2.OooOOO0(s, "s");
        }
    }
}
