/*
 * Builds the account screen. onCreate works out a description string and a forever flag from the
 * activation state and the current user's remaining time, and reads a stored count from the
 * "libvText" preferences. It then installs a Compose content lambda, ScreenContent, which keeps
 * one remembered mutable string and hands it to the account screen inside a MaterialTheme,
 * together with the user, the other values and a set of action lambdas bound to this activity. The
 * description, flag and count are computed once in onCreate and captured, so recomposition does
 * not recompute them.
 */
package cn.lantatra.libv.composePage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.core.view.WindowCompat;

import app.account.PreferencesStore;
import app.account.UserVipManager;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.CurrentUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class AccountActivity extends ComponentActivity {

    public PreferencesStore userStore;
    public static final int INITIAL_COUNT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off fitting to system windows lets the Compose content draw edge to edge, behind
        // the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        final CurrentUser user = CurrentUser.getInstance();
        // The description and flag live in Ref holders that ScreenContent captures, and their
        // elements are read at composition time. The description starts as the not-activated text
        // and keeps it unless the activation check below replaces it.
        final Ref.ObjectRef<String> des = new Ref.ObjectRef<>();
        des.element = getString(R.string.havent_active);
        final Ref.BooleanRef isForever = new Ref.BooleanRef();
        if (UserVipManager.isActivated()){
            // A null, empty or literal "null" time is treated as no expiry, so the account shows
            // as activated forever. Otherwise the text is activate_for, then ", ", the time and
            // days_remain; for example a time of "30" gives "<activate_for>, 30<days_remain>".
            if (user.getTime() == null ||
                    user.getTime().contentEquals("") ||
                    user.getTime().contentEquals("null")) {
                isForever.element = true;
                des.element = getString(R.string.activate_forever);
            }else {
                des.element = getString(R.string.activate_for) + ", " +
                        user.getTime() + getString(R.string.days_remain);
            }
        }
        userStore = new PreferencesStore(this, "libvUser");
        SharedPreferences sp = getSharedPreferences("libvText", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // When the "length" key has never been written, the count falls back to INITIAL_COUNT,
        // which is 0.
        final int wordCnt = sp.getInt("length", INITIAL_COUNT);

        // The lambda handed to setContent captures the user, the two Ref holders and the count
        // computed above.
        ComponentActivityKt.setContent(
            this,
            null,
            (Function2) ComposableLambdaKt.composableLambdaInstance(-985531195, true, new ScreenContent(user, des, isForever, wordCnt))
        );
    }

    private final class ScreenContent extends Lambda implements Function2 {
        public final CurrentUser user;
        public final Ref.ObjectRef<String> des;
        public final Ref.BooleanRef isForever;
        public final int wordCnt;

        public ScreenContent(CurrentUser user, Ref.ObjectRef<String> des, Ref.BooleanRef isForever, int wordCnt) {
            super(2);
            this.user = user;
            this.des = des;
            this.isForever = isForever;
            this.wordCnt = wordCnt;
        }

        @Override // functions.Function2
        public Object invoke(Object obj, Object obj2) {
            invoke((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // When the changed flags show no input change and the composer allows skipping, the
            // previous output is reused.
            if ((i & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }

            final Activity context = AccountActivity.this;
            // remembered mutable state, created once from a string resource
            composer.startReplaceableGroup(-3687241);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = SnapshotStateKt.mutableStateOf(context.getString(R.string.account_delete), SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceableGroup();
            MutableState state = (MutableState) remembered;
            // Each composition creates fresh action objects, each bound to this activity.
            // LogOutAction also receives the user, and DeleteConfirmAction receives the shared
            // state and the user. des.element and isForever.element are read here at each
            // composition.
            MaterialThemeKt.MaterialTheme(null, null, null,
                    (Function2) ComposableLambdaKt.composableLambda(composer, -819893392, true,
                            AccountScreenKt.accountScreen(AccountActivity.this, user, des.element, isForever.element, wordCnt, state,
                                    new FinishActivityAction(AccountActivity.this), new CloseDetailAction(AccountActivity.this),
                                    new PricingSheetAction(AccountActivity.this), new InfoEditOpener(AccountActivity.this),
                                    new FunPrefOpener(AccountActivity.this), new LogOutAction(user, AccountActivity.this),
                                    new DeleteConfirmAction(AccountActivity.this, state, user))),
                    composer, 3072, 7);
        }
    }

}
