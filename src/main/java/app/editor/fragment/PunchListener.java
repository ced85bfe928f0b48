/*
 * A click on the punch row only posts a "Punch" pair on the default EventBus; the constructor
 * argument is not kept.
 */
package app.editor.fragment;

import androidx.preference.Preference;

import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

public class PunchListener implements Preference.OnPreferenceClickListener {
    public PunchListener(SettingsHostFragment.SettingsPrefsFragment fragment) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TextHelper.sendPair("Punch", "", EventBus.getDefault());
        return true;
    }
}
