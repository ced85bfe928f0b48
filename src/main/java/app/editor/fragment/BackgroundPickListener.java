/*
 * Preference click handler that opens the background chooser screen. Each click builds an explicit
 * Intent from the host fragment's activity, starts it through the fragment, and reports the click
 * as handled.
 */
package app.editor.fragment;

import android.content.Intent;

import androidx.preference.Preference;

import cn.lantatra.libv.view.SettingsFragment;
import cn.lantatra.libv.view.chooseBackgroundActivity;

public class BackgroundPickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.PreferencesFragment host;
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(host.activity, chooseBackgroundActivity.class);
        host.startActivity(intent);
        return true;
    }

    public BackgroundPickListener(SettingsFragment.PreferencesFragment host) {
        this.host = host;
    }
}
