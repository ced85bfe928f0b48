/*
 * Saves the preview-first checkbox to preFirst in the settings preferences with a synchronous
 * commit, without changing any view itself.
 */
package app.editor.fragment;

import android.widget.CompoundButton;

import app.account.PreferencesStore;

public class PreFirstListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment2 fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        PreferencesStore prefs = fragment.settingsPrefs;
        prefs.editor.putBoolean("preFirst", isChecked);
        prefs.editor.commit();

    }

    public PreFirstListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }
}
