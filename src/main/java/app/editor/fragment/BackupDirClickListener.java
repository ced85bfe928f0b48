/*
 * Preference click handler that starts an export into a new folder named after the current time.
 * It hands that folder's path to a MarkdownExporter built on the host activity, then asks the
 * exporter's permission helper to load the "mark" items.
 */
package app.editor.fragment;

import androidx.preference.Preference;

import app.account.FileUtils;
import app.account.MarkdownExporter;

import cn.lantatra.libv.view.SettingsFragment;

import java.io.File;
import java.text.SimpleDateFormat;

public class BackupDirClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment.PreferencesFragment host;
    @Override
    public boolean onPreferenceClick(Preference preference) {
        MarkdownExporter exporter = new MarkdownExporter(host.activity);

        // 创建以当前时间命名的目录
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // The pattern has one-second resolution, so two clicks within the same second produce the
        // same folder name.
        String date = sDateFormat.format(new java.util.Date());
        File targetDir = FileUtils.getExternalFilesDirectory(exporter.activity,date);
        exporter.exportDir = targetDir.getAbsolutePath();
        exporter.permissionHelper.loadAll("mark",0);
        return true;
    }

    public BackupDirClickListener(SettingsFragment.PreferencesFragment host) {
        this.host = host;
    }
}
