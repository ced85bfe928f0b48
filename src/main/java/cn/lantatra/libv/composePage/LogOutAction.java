/*
 * Signs the user out when invoked. It logs out the held CurrentUser and the BmobUser session, then
 * blanks the stored "iCode" preference. It then posts a "QuitSuccess" ValueHolder on the default
 * EventBus and finishes the activity. All steps run in that order inside one try, so a failure
 * skips every later step.
 */
package cn.lantatra.libv.composePage;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.data.CurrentUser;

import app.account.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.page.sync.ValueHolder;

import org.greenrobot.eventbus.EventBus;

public final class LogOutAction extends Lambda
        implements Function0 {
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
        return Unit.INSTANCE;
    }

    public final void performLogOut() {
        String s;
        try {
            // If this throws, the catch takes over, so the Bmob session, stored iCode, event and
            // finish all stay undone.
            user.logOut();
            // the sign-in the settings row checks (it shows "not logged in" on QuitSuccess)
            BmobUser.logOut();
            PreferencesStore targSuisseUKone =
                    accountActivity.userStore;
            // Throws when userStore is null; both logouts have already run by then, but the
            // preference, event and finish are skipped.
            Intrinsics.checkNotNull(targSuisseUKone);
            String iCodDStoreTSr = "iCode";
            String vilLesChundZu = "";
            // iCode is overwritten with an empty string, not removed, and commit writes it before
            // the event is posted.
            targSuisseUKone.editor.putString(iCodDStoreTSr,
                    vilLesChundZu);
            targSuisseUKone.editor.commit();
            String Offenstand_TaruboT = "QuitSuccess";
            // Posted before finish, so subscribers receive it even though the activity then
            // closes.
            EventBus.getDefault().post(new ValueHolder(Offenstand_TaruboT));
            accountActivity.finish();
        } catch (Exception e) {
            // On any failure the activity is not finished and stays open.
            String s0 = "login out:";
            s = Intrinsics.stringPlus(s0, e.getMessage());
            Intrinsics.checkNotNullParameter(s, "s");
        }
    }
}
