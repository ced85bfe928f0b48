/*
 * Saves the switch state as the boolean "syncScoll" in the settings preferences and commits it at
 * once; nothing on screen changes. Code that reads it must use this exact key spelling.
 */
package app.editor.fragment;

import android.widget.CompoundButton;

public class SyncScrollListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment2 settings;

    public SyncScrollListener(SettingsFragment2 settingsFragment2) {
        this.settings = settingsFragment2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.settingsPrefs.editor.putBoolean("syncScoll", isChecked);
        settings.settingsPrefs.editor.commit();
    }
}
