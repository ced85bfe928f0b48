/*
 * Opens a mail app with a preset recipient and subject for feedback when the preference is
 * clicked, and shows a toast if the activity cannot be started.
 */
package app.editor.fragment;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import app.account.DialogUtils;

public class MailFeedbackListener implements Preference.OnPreferenceClickListener {
    public final SettingsHostFragment.SettingsPrefsFragment activity;

    public MailFeedbackListener(SettingsHostFragment.SettingsPrefsFragment activity) {
        this.activity = activity;
    }

    /**
     * send mail for feed back info
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(2131755469));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.activity, activity.getResources().getString(2131755045));
        }

        // The click is reported as handled whether or not the mail app opened.
        return true;
    }
}
