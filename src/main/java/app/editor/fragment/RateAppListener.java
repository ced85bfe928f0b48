package app.editor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.preference.Preference;

import app.account.DialogUtils;

import cn.lantatra.libv.R;

public class RateAppListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.SettingsPrefsFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // On devices that report the checked manufacturer, the intent is pinned to that
            // vendor's store package instead of letting the system choose a handler.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                intent.setPackage("com.huawei.appmarket");
            }
            intent.setData(Uri.parse("market://details?id=" + fragment.activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(fragment.activity, fragment.getString(R.string.ratingErrorText));
        }
        return true;
    }

    public RateAppListener(SettingsHostFragment.SettingsPrefsFragment fragment) {
        this.fragment = fragment;
    }
}
