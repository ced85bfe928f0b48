/*
 * Saves text from a preference as "safe_key" in the libvText file and shows a toast based on the
 * text. An empty string gives the safekey_clear message, and any other text gives the safekey_has
 * message.
 */
package app.editor.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

public class SafeKeyChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment.PreferencesFragment fragment;

    public SafeKeyChangeListener(SettingsFragment.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String safeText = (String) newValue;
        // Both branches write the same key in the same way, and only the toast differs. A null
        // newValue throws NullPointerException on equals.
        if (safeText.equals("")) {
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvText", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("safe_key", safeText);
            editor.commit();
            // The toast is shown after commit(), so it appears only once the write has finished.
            DialogUtils.showToast(fragment.activity, fragment.getString(R.string.safekey_clear));
        } else {
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvText", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("safe_key", safeText);
            editor.commit();
            DialogUtils.showToast(fragment.activity, fragment.getString(R.string.safekey_has));
        }
        return true;
    }
}
