/*
 * Handles changes to the custom CSS switch. When the new value differs from the switch's current
 * state, it updates the switch, shows the matching toast, and posts a "css" SyncMessage carrying
 * "true" or "false" on the default EventBus so that subscribers can react.
 */
package app.editor.fragment;

import app.page.sync.SyncMessage;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

public class CssSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment.PreferencesFragment host;
    public final SwitchPreference switchPreference;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked = (boolean) newValue;
        // When the incoming value equals the current state, no toast is shown and no event is
        // posted, so repeating the same value stays silent.
        if (switchPreference.isChecked() != (boolean) newValue) {
            switchPreference.setChecked(isChecked);
            if (isChecked) {
                DialogUtils.showToast(host.activity, host.getString(R.string.custom_css_yes));
                EventBus.getDefault().post(new SyncMessage("css", "true"));
            } else {
                DialogUtils.showToast(host.activity, host.getString(R.string.custom_css_no));
                EventBus.getDefault().post(new SyncMessage("css", "false"));
            }
        }
        return true;
    }

    public CssSwitchListener(SettingsFragment.PreferencesFragment host, SwitchPreference switchPreference) {
        this.host = host;
        this.switchPreference = switchPreference;
    }
}
