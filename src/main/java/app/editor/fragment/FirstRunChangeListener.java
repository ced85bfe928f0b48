/*
 * Change handler for the first-run switch. It copies the new value into the switch and saves it as
 * the boolean "preFirst" in the private "libvSettings" preferences.
 */
package app.editor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class FirstRunChangeListener implements Preference.OnPreferenceChangeListener {


    public final SettingsFragment.PreferencesFragment host;
    public final SwitchPreference switchPreference;
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked = switchPreference.isChecked();
        // Nothing changes and nothing is written when newValue equals the switch's isChecked().
        if (isChecked != (Boolean) newValue) {
            isChecked = (Boolean) newValue;
            switchPreference.setChecked(isChecked);
            // commit() writes on the calling thread and returns only after the value is stored.
            // This block runs only when the value actually changed.
            SharedPreferences sharedPreferences = host.getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("preFirst", isChecked);
            editor.commit();
        }
        // Returning true also lets the preference framework accept the new value, including when
        // it matched the current state.
        return true;
    }

    public FirstRunChangeListener(SettingsFragment.PreferencesFragment host, SwitchPreference switchPreference) {
        this.host = host;
        this.switchPreference = switchPreference;
    }
}
