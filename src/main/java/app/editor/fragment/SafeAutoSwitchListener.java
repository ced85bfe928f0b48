/*
 * Stores a switch's state as "safe_auto" in the "libvText" preferences file each time the switch
 * moves to a new value.
 */
package app.editor.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class SafeAutoSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public SafeAutoSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a newValue that differs from isChecked() is handled, so an equal value writes nothing.
        if (switchPreference.isChecked() != (Boolean) newValue) {
            final boolean isChecked = (boolean) newValue;
            switchPreference.setChecked(isChecked);

            // libvText is a different file from the libvSettings file used by several sibling
            // listeners, so readers of this flag must look here.
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvText", 0);
            SharedPreferences.Editor editor3 = settings.edit();
            editor3.putBoolean("safe_auto", isChecked);
            // commit() blocks until the write finishes and returns whether it succeeded. That
            // result is not checked.
            editor3.commit();

        }
        return true;
    }
}
