/*
 * Change handler for the safe switch. It copies the new value into the switch and saves it as the
 * boolean "safe" in the private "libvText" preferences.
 */
package app.editor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class SafeSwitchListener implements Preference.OnPreferenceChangeListener {


    public final SettingsFragment.PreferencesFragment host;
    public final SwitchPreference switchPreference;
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked = switchPreference.isChecked();
        // Nothing changes and nothing is written when newValue equals the switch's isChecked().
        if (isChecked != (Boolean) newValue) {
            isChecked = (Boolean) newValue;
            switchPreference.setChecked(isChecked);
            // The write happens only when the value changed, and commit() blocks until the value
            // is stored.
            SharedPreferences sharedPreferences = host.getActivity().getSharedPreferences("libvText", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("safe", isChecked);
            editor.commit();
        }
        // Returning true lets the preference framework accept the new value too, even when it
        // equaled the current state.
        return true;
    }

    public SafeSwitchListener(SettingsFragment.PreferencesFragment host, SwitchPreference switchPreference) {
        this.host = host;
        this.switchPreference = switchPreference;
    }
}
