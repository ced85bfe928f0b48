/*
 * Handles the result of a Bmob update. On success it clears the "Multidevice" flag in libvSettings
 * and shows the multidevice-off toast; on failure it does nothing.
 */
package app.editor.fragment;

import android.app.Activity;
import android.content.SharedPreferences;

import app.account.DialogUtils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;

public final class MultiDeviceUpdateListener extends UpdateListener {

    public final SettingsFragment3.PreferencesFragment fragment;

    public MultiDeviceUpdateListener(SettingsFragment3.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            // Preferences are opened through getActivity(), while the toast goes to the fragment's
            // hostActivity. Both depend on the fragment still being attached.
            Activity activity = fragment.getActivity();

            SharedPreferences userSettings
                    = activity.getSharedPreferences("libvSettings", 0);
            SharedPreferences.Editor editorUser
                    = userSettings.edit();
            editorUser.putBoolean("Multidevice", false);
            editorUser.commit();
            DialogUtils.showToast(fragment.hostActivity, fragment.getString(R.string.multideviceoff));
        }
    }
}
