/*
 * Shows a SettingsFragment inside the quickSettingsFragment container of its layout; replace swaps
 * out any fragment already there, and the transaction is committed at once in onCreate.
 */
package cn.lantatra.libv.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;


public final class QuickSettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first so the container id exists when the transaction is applied.
        setContentView(R.layout.activity_quick_settings);
        SettingsFragment fragement = new SettingsFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.quickSettingsFragment, fragement);
        beginTransaction.commit();
    }
}
