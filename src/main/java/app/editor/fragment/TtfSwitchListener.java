package app.editor.fragment;

import app.event.MessageEvent;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import OooOOO.OooO0O0.OooO00o.OooO0OO;

/**
 * Writes no preference itself. Each change posts a "ttf" MessageEvent whose value is the string
 * "true" or "false", not a boolean.
 */
public class TtfSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public TtfSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast comes before the comparison, so a non-Boolean newValue throws even when nothing
        // would change.
        final boolean checked = (boolean) newValue;
        // An equal value shows no toast and posts no event.
        if (switchPreference.Oooo0oo != (Boolean) newValue) {
            switchPreference.Oooo0o0(checked);
            if (checked) {
                //  开启ttf字体
                DialogUtils.showToast(fragment.activity, fragment.getString(R.string.ttf_open));
                OooO0OO eventBus = OooO0OO.OooO0O0();
                MessageEvent o = new MessageEvent("ttf", "true");
                eventBus.OooO0oO(o);
            } else {
                DialogUtils.showToast(fragment.activity, fragment.getString(R.string.ttf_close));
                OooO0OO eventBus = OooO0OO.OooO0O0();
                MessageEvent o = new MessageEvent("ttf", "false");
                eventBus.OooO0oO(o);
            }
        }
        return true;
    }
}
