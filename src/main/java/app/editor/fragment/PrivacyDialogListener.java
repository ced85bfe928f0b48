/*
 * Shows the privacy notice as a dialog when its row is clicked and records the answer. Ok stores
 * "isFirst" as true and cancel stores it as false, both through SettingsHostFragment's static
 * editor.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import androidx.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import cn.lantatra.libv.R;

public class PrivacyDialogListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.SettingsPrefsFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.privacy_text)
                .setMessage(R.string.privacy_text_detail)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SettingsPrefsFragment.onCreatePreferences assigns the editor before it
                        // attaches this listener, so the editor is set by the time a button can be
                        // pressed. commit writes synchronously.
                        SettingsHostFragment.editor.putBoolean("isFirst", true);
                        SettingsHostFragment.editor.commit();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsHostFragment.editor.putBoolean("isFirst", false);
                        SettingsHostFragment.editor.commit();
                    }
                }).create().show();
        return true;
    }

    public PrivacyDialogListener(SettingsHostFragment.SettingsPrefsFragment fragment) {
        this.fragment = fragment;
    }
}
