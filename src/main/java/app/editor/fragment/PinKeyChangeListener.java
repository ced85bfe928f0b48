/*
 * Saves whatever text the preference receives as "pin_key" in the libvSettings file, with no check
 * of its content.
 */
package app.editor.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import cn.lantatra.libv.view.SettingsFragment;

public class PinKeyChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment.PreferencesFragment fragment;

    public PinKeyChangeListener(SettingsFragment.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String or null. Passing null to putString removes the key instead of
        // storing a value.
        String pinText = (String) newValue;

        SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvSettings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pin_key", pinText);
        editor.commit();
        return true;
    }
}
