/*
 * Relays a switch toggle to the rest of the app. When the value changes, the switch is set, a
 * ttf_open or ttf_close toast is shown, and a SyncMessage with key "ttf" and value "true" or
 * "false" is posted on the default EventBus. Nothing is written to preferences here.
 */
package app.editor.fragment;

import app.page.sync.SyncMessage;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

public class TtfSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public TtfSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // This unboxing runs before the comparison, so a null newValue throws even when nothing
        // would change.
        final boolean checked = (boolean) newValue;
        if (switchPreference.isChecked() != (Boolean) newValue) {
            switchPreference.setChecked(checked);
            if (checked) {
                //  开启ttf字体
                DialogUtils.showToast(fragment.activity, fragment.getString(R.string.ttf_open));
                EventBus eventBus = EventBus.getDefault();
                SyncMessage o = new SyncMessage("ttf", "true");
                eventBus.post(o);
            } else {
                DialogUtils.showToast(fragment.activity, fragment.getString(R.string.ttf_close));
                EventBus eventBus = EventBus.getDefault();
                SyncMessage o = new SyncMessage("ttf", "false");
                eventBus.post(o);
            }
        }
        // Returning true lets the preference library apply and store the value as usual.
        return true;
    }
}
