package cn.lantatra.libv.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import fragment.UserFunFragment;

public final class ContainerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        UserFunFragment fragment = null;
        String fgName = getIntent().getStringExtra("fragment");
        // Only the "userFun" extra selects a fragment. Any other or missing value leaves the
        // container empty.
        if ("userFun".equals(fgName)) {
            fragment = new UserFunFragment();
        }
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = new androidx.fragment.app.BackStackRecord(fm);
            ft.OooOO0O(R.id.container, fragment);
            ft.OooO0o0();
        }
    }
}
