/*
 * Starts a file import from the settings screen and picks the path by platform level: below API 29
 * it asks the user to confirm in a dialog, and from API 29 on it posts a "TREE" pair on the
 * default EventBus.
 */
package app.editor.fragment;

import android.os.Build;

import androidx.preference.Preference;

import app.account.DialogUtils;
import app.telemetry.text.TextHelper;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

public class LoadFileListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.PreferencesFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (Build.VERSION.SDK_INT < 29) {
            // The "_loadFile" key is the same SyncMessage title that
            // SettingsHostFragment.UserFragment checks before it imports markdown files from the
            // app's Load folder.
            DialogUtils.showConfirmDialog(
                    fragment.activity,
                    "_loadFile",
                    fragment.getString(R.string.load_selected_files),
                    fragment.getString(R.string.load_files),
                    fragment.getString(R.string.number_text),
                    fragment.getString(R.string.Convert),
                    false, "");
        } else {
            //other versions of Android
            TextHelper.sendPair("TREE", "", EventBus.getDefault());

        }
        return true;
    }

    public LoadFileListener(SettingsFragment.PreferencesFragment fragment) {
        this.fragment = fragment;
    }
}
