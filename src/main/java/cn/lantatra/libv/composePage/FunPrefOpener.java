package cn.lantatra.libv.composePage;

import android.content.Intent;

import cn.lantatra.libv.view.ContainerActivity;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;

import o00OOOO0.OooOo00_2;

/**
 * No-argument action that opens ContainerActivity with the "fragment" extra set to "userFun".
 * super(0) matches the parameterless invoke.
 */
public final class FunPrefOpener extends OooOo00_2
        implements OooO00o_2 {
    public FunPrefOpener(AccountActivity accountActivity) {
        super(0);
        this.accountActivity = accountActivity;
    }

    public final AccountActivity accountActivity;

    @Override
    public Object invoke() {
        openFunPref();
        return o00Ooo_2.OooO00o;
    }

    public final void openFunPref() {
        Intent intReiseVorbeiBuerge =
                new Intent(accountActivity, ContainerActivity.class);
        // Key and value are plain literals. A rename must be matched wherever this extra is read.
        String forwardPawiAccor = "fragment";
        intReiseVorbeiBuerge.putExtra(forwardPawiAccor, "userFun");
        accountActivity.startActivity(intReiseVorbeiBuerge);
    }
}
