/*
 * Hosts a fragment chosen by the "fragment" intent extra. Only "userFun" maps to
 * SettingsFragment3.PreferencesFragment, which is placed into R.id.container. Any other value, or
 * no extra at all, leaves the container empty.
 */
package cn.lantatra.libv.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import app.editor.fragment.SettingsFragment3;

public final class ContainerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        SettingsFragment3.PreferencesFragment fragment = null;
        String fgName = getIntent().getStringExtra("fragment");
        // Calling equals on the literal handles a missing extra, which arrives as null.
        if ("userFun".equals(fgName)) {
            fragment = new SettingsFragment3.PreferencesFragment();
        }
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whatever fragment the container already holds.
            ft.replace(R.id.container, fragment);
            ft.commit();
        }
    }
}
