/*
 * Keeps the auto dark setting in step with a switch: when the switch is toggled to a new value,
 * the listener sets the switch and stores the flag under "darkauto" in the fragment's
 * defaultPrefs.
 */
package app.editor.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class AutoDarkSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public AutoDarkSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a newValue that differs from isChecked() is written.
        if (switchPreference.isChecked() != (Boolean) newValue) {

            // Unboxing newValue throws on null, and the Boolean cast in the comparison above
            // already requires a Boolean.
            final boolean isChecked = (boolean) newValue;
            switchPreference.setChecked(isChecked);

            SharedPreferences.Editor editor = fragment.defaultPrefs.edit();
            editor.putBoolean("darkauto", isChecked);
            // commit() writes synchronously before true is returned, and true lets the preference
            // library accept the change.
            editor.commit();

        }
        return true;
    }
}
