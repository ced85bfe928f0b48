/*
 * Keeps the PIN lock switch and the "PIN" flag in the "libvSettings" preferences in step. When the
 * switch moves to a new state, it sets the switch and writes the same boolean.
 */
package app.editor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class PinSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment.PreferencesFragment fragment;
    public final SwitchPreference preference;

    public PinSwitchListener(final SettingsFragment.PreferencesFragment Fragment, final SwitchPreference preference) {

        this.fragment = Fragment;
        this.preference = preference;

    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {

        // If the value is unchanged, nothing is written: checked true with newValue true skips the
        // edit. Returning true either way lets the preference store the new value.
        if (this.preference.isChecked() != (boolean) newValue) {
            final boolean result = (boolean) newValue;
            this.preference.setChecked(result);

            final SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("PIN", result);
            editor.commit();
        }
        return true;

    }
}
