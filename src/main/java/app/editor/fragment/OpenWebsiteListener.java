/*
 * Preference click handler that opens a fixed web page through an ACTION_VIEW intent started from
 * the host fragment. It returns true to mark the click as handled.
 */
package app.editor.fragment;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

public class OpenWebsiteListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.SettingsPrefsFragment host;

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Uri webpage = Uri.parse("https://website.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        host.startActivity(intent);

        return true;
    }

    public OpenWebsiteListener(SettingsHostFragment.SettingsPrefsFragment host) {
        this.host = host;

    }
}
