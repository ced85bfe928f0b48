/*
 * Applies a dark theme switch. A changed value is stored as "dark" in defaultPrefs and mirrored to
 * the "WhiteEdit" flag in libvText unless an edit-text background is recorded. The mirror write is
 * followed by posting a "text_color_Adjust" pair with an empty value on the default EventBus, and
 * then the main screen is restarted.
 */
package app.editor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.telemetry.text.TextHelper;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.view.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

public class DarkModeSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public DarkModeSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a newValue that differs from isChecked() is handled. An equal value neither writes nor
        // restarts.
        if (switchPreference.isChecked() != (Boolean) newValue) {

            final boolean isChecked = (boolean) newValue;
            switchPreference.setChecked(isChecked);

            SharedPreferences.Editor editor = fragment.defaultPrefs.edit();
            editor.putBoolean("dark", isChecked);
            editor.commit();

            // When libvSettings holds EditTextBg as true, the text flag is left alone. A missing
            // key counts as false, so by default the text flag follows the dark setting.
            boolean isSet = fragment.libvSettings.getBoolean("EditTextBg", false);
            if (!isSet) {

                SharedPreferences settings = fragment.getActivity().getSharedPreferences("libvText", 0);
                SharedPreferences.Editor editor2 = settings.edit();
                editor2.putBoolean("WhiteEdit", isChecked);
                editor2.commit();


                String event = "text_color_Adjust";
                String value = "";
                EventBus eventBus = EventBus.getDefault();
                TextHelper.sendPair(event, value, eventBus);
            }

            // Restart the main screen so the new theme is applied
            Intent intent = new Intent(fragment.activity, MainActivity.class);
            // The current activity is finished before the new MainActivity starts. Both steps run
            // after the preference writes above, which have already committed.
            fragment.activity.finish();
            fragment.startActivity(intent);
        }
        return true;
    }
}
