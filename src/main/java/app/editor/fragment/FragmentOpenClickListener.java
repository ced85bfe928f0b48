package app.editor.fragment;

import OooO0oo.OooOOO.OooO0Oo.o00O0O;
import OooO0oo.OooOOO.OooO0Oo.oo0o0Oo;

import androidx.preference.Preference;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

/**
 * Opens SettingsFragment4 in the R.id.setting container, using the fragment manager of
 * fragment.activity.
 */
public class FragmentOpenClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.PreferencesFragment fragment;

    public FragmentOpenClickListener(SettingsFragment.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        o00O0O fragmentManager = fragment.activity.getSupportFragmentManager();
        oo0o0Oo fragmentTransaction = new OooO0oo.OooOOO.OooO0Oo.OooO00o(fragmentManager);
        // The four integer literals are passed as they are. Keep their order.
        fragmentTransaction.OooOO0o(2130772022,
                2130772021,
                2130772020,
                2130772023);
        // Each click creates a new SettingsFragment4 instance.
        fragmentTransaction.OooO0O0(R.id.setting, new SettingsFragment4());
        fragmentTransaction.OooO0Oo(null);
        fragmentTransaction.OooO0o0();
        return true;
    }
}
