/*
 * Starts ContainerActivity from the held AccountActivity with the extra "fragment" set to
 * "userFun"; invoke does this and returns Unit.INSTANCE, and FunPrefItemContent passes a new
 * instance to its row call.
 */
package cn.lantatra.libv.composePage;

import android.content.Intent;

import cn.lantatra.libv.view.ContainerActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FunPrefOpener extends Lambda
        implements Function0 {
    public FunPrefOpener(AccountActivity accountActivity) {
        super(0);
        this.accountActivity = accountActivity;
    }

    public final AccountActivity accountActivity;

    @Override
    public Object invoke() {
        openFunPref();
        return Unit.INSTANCE;
    }

    public final void openFunPref() {
        Intent intReiseVorbeiBuerge =
                new Intent(accountActivity, ContainerActivity.class);
        String forwardPawiAccor = "fragment";
        // This is the only extra set; InfoEditOpener sets none.
        intReiseVorbeiBuerge.putExtra(forwardPawiAccor, "userFun");
        accountActivity.startActivity(intReiseVorbeiBuerge);
    }
}
