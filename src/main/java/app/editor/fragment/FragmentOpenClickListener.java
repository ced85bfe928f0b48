/*
 * Opens a nested settings page on click by adding a SettingsFragment4 to the R.id.setting
 * container through the activity's support fragment manager, with custom animations and a back
 * stack entry.
 */
package app.editor.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.preference.Preference;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

public class FragmentOpenClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.PreferencesFragment fragment;

    public FragmentOpenClickListener(SettingsFragment.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        FragmentManager fragmentManager = fragment.activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The four animations are enter, exit, and the pop pair that plays when the back stack
        // entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.settings_open_enter,
                R.anim.settings_open_exit,
                R.anim.settings_close_enter,
                R.anim.settings_close_exit);
        fragmentTransaction.add(R.id.setting, new SettingsFragment4());
        // With this entry on the back stack, Back removes the added page instead of leaving the
        // screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return true;
    }
}
