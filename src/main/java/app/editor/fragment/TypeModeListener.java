/*
 * Saves the type mode checkbox to TypeMode in the text preferences and applies it to the edit view
 * at once.
 */
package app.editor.fragment;

import android.widget.CompoundButton;

import app.account.PreferencesStore;

public class TypeModeListener implements CompoundButton.OnCheckedChangeListener {
	public final SettingsFragment2 fragment;

	public TypeModeListener(SettingsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		PreferencesStore prefs = fragment.textPrefs;
		prefs.editor.putBoolean("TypeMode", isChecked);
		prefs.editor.commit();
		fragment.editView.setTypeMode(isChecked);

	}
}
