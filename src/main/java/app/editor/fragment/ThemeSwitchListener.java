/*
 * Toggles the editor's colour scheme. The switch state is stored as "WhiteEdit" and committed. The
 * title input and the edit view both get one of two colour resources. The Markdown page is then
 * rebuilt, and a "PreView" pair is sent on the default EventBus.
 */
package app.editor.fragment;

import android.widget.CompoundButton;

import app.account.MarkdownPageBuilder;
import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

public class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment2 settings;

    public ThemeSwitchListener(SettingsFragment2 settingsFragment2) {
        this.settings = settingsFragment2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.textPrefs.editor.putBoolean("WhiteEdit", isChecked);
        settings.textPrefs.editor.commit();
        if (isChecked) {
            // In both branches the two views get the same colour, so the title and the content
            // always match.
            settings.textInput.setTextColor(settings.parentActivity.getResources().getColor(2131099923));
            settings.editView.setTextColor(settings.parentActivity.getResources().getColor(2131099923));
        } else {
            settings.editView.setTextColor(settings.parentActivity.getResources().getColor(2131099680));
            settings.textInput.setTextColor(settings.parentActivity.getResources().getColor(2131099680));
        }
        MarkdownPageBuilder.buildMarkdownPage(settings.parentActivity, settings.textPrefs);
        TextHelper.sendPair("PreView", "", EventBus.getDefault());
    }
}
