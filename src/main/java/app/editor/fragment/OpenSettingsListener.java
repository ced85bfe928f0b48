/*
 * Preference click handler that opens SettingsFragment over the shadow container from the host's
 * activity.
 */
package app.editor.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.preference.Preference;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

public class OpenSettingsListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.SettingsPrefsFragment host;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentManager fm = host.activity.getSupportFragmentManager();

        FragmentTransaction b = fm.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit.
        b.setCustomAnimations(R.anim.activity_in, R.anim.fragment_out, R.anim.fragment_in, R.anim.activity_out);
        // add rather than replace leaves the current fragment underneath, and the back-stack entry
        // lets back remove the settings screen.
        b.add(R.id.shadow, new SettingsFragment());
        b.addToBackStack(null);
        b.commit();

        // Returning true marks the click as handled.
        return true;
    }

    public OpenSettingsListener(SettingsHostFragment.SettingsPrefsFragment host) {
        this.host = host;
    }

}
