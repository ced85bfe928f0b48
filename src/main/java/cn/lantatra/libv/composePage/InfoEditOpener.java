/*
 * Starts InfoEditActivity from the held AccountActivity each time invoke runs, returning
 * Unit.INSTANCE; EditInfoItemContent builds one on each pass and passes it to its row call.
 */
package cn.lantatra.libv.composePage;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class InfoEditOpener extends Lambda
        implements Function0 {
    public InfoEditOpener(AccountActivity accountActivity) {
        super(0);
        this.accountActivity = accountActivity;
    }

    public final AccountActivity accountActivity;

    @Override
    public Object invoke() {
        openInfoEdit();
        return Unit.INSTANCE;
    }

    public final void openInfoEdit() {
        // No extras are added, unlike FunPrefOpener's "fragment" entry.
        Intent intReiseVorbeiBuerge =
                new Intent(accountActivity,
                        InfoEditActivity.class);
        accountActivity.startActivity(intReiseVorbeiBuerge);
    }
}
