package app.editor.fragment;

import app.event.KeyValueEvent;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import OooOOO.OooO0O0.OooO00o.EventBus;

public class CssSwitchListener implements Preference.OooO0o {

    public final SettingsFragment.PreferencesFragment host;
    public final SwitchPreference switchPreference;

    @Override
    public boolean OooO00o(Preference preference, Object newValue) {
        // Unboxing a null newValue would throw a NullPointerException.
        boolean isChecked = (boolean) newValue;
        // Acts only when the value changes. Repeating the current value shows no toast and posts
        // no event.
        if (switchPreference.Oooo0oo != (boolean) newValue) {
            switchPreference.Oooo0o0(isChecked);
            if (isChecked) {
                DialogUtils.showToast(host.activity, host.getString(R.string.custom_css_yes));
                // Publishes the state as the string "true" or "false" under key "css". Nothing is
                // persisted here.
                EventBus.OooO0O0().OooO0oO(new KeyValueEvent("css", "true"));
            } else {
                DialogUtils.showToast(host.activity, host.getString(R.string.custom_css_no));
                EventBus.OooO0O0().OooO0oO(new KeyValueEvent("css", "false"));
            }
        }
        // Returning true lets the preference accept the change.
        return true;
    }

    public CssSwitchListener(SettingsFragment.PreferencesFragment host, SwitchPreference switchPreference) {
        this.host = host;
        this.switchPreference = switchPreference;
    }
}
