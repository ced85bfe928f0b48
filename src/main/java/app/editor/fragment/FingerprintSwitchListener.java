/*
 * Records a switch's state in the "libvSettings" preferences file under "fingerprint", writing
 * only when the toggle moves to a new value.
 */
package app.editor.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.view.SettingsFragment;

public class FingerprintSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public FingerprintSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a newValue that differs from isChecked() is handled, so an equal value writes nothing.
        // newValue must be a Boolean, or the cast throws.
        if (switchPreference.isChecked() != (Boolean) newValue) {

            final boolean isChecked = (boolean) newValue;
            switchPreference.setChecked(isChecked);

            // The file is opened through the fragment's activity with mode 0 (private), so the
            // fragment must be attached. Other listeners here use the same libvSettings file.
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvSettings", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("fingerprint", isChecked);
            // commit() writes synchronously, so the flag is stored before the method returns true.
            editor.commit();

        }
        return true;
    }
}
