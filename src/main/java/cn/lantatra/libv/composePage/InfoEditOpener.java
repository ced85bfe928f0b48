package cn.lantatra.libv.composePage;

import android.content.Intent;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;

import o00OOOO0.OooOo00_2;

/**
 * No-argument action that opens InfoEditActivity from the account activity. super(0) matches the
 * parameterless invoke.
 */
public final class InfoEditOpener extends OooOo00_2
        implements OooO00o_2 {
    public InfoEditOpener(AccountActivity accountActivity) {
        super(0);
        this.accountActivity = accountActivity;
    }

    public final AccountActivity accountActivity;

    @Override
    public Object invoke() {
        openInfoEdit();
        return o00Ooo_2.OooO00o;
    }

    public final void openInfoEdit() {
        Intent intReiseVorbeiBuerge =
                new Intent(accountActivity,
                        InfoEditActivity.class);
        // Starts a new activity on every call. No intent flags are set.
        accountActivity.startActivity(intReiseVorbeiBuerge);
    }
}
