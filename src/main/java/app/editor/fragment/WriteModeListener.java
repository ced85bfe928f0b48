/*
 * Stores the switch state as "writeMode" and commits it. When the switch is on, the title input is
 * centred, and if ThemedFragment.lastLanguage is null, the edit view's whole text is replaced with
 * two ideographic spaces. When it is off, the title returns to left alignment. The edit view's own
 * write mode always follows the switch.
 */
package app.editor.fragment;

import android.view.Gravity;
import android.widget.CompoundButton;

import app.theme.ui.ThemedFragment;

public class WriteModeListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment2 settings;

    public WriteModeListener(SettingsFragment2 settingsFragment2) {
        this.settings = settingsFragment2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.textPrefs.editor.putBoolean("writeMode", isChecked);
        settings.textPrefs.editor.commit();
        if (isChecked) {
            if (ThemedFragment.lastLanguage == null) {
                settings.editView.setText("　　");
            }
            settings.textInput.setGravity(Gravity.CENTER);
        } else {
            settings.textInput.setGravity(Gravity.LEFT);
        }
        settings.editView.setWriteMode(isChecked);
    }
}
