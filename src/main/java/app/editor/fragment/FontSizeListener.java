/*
 * Applies the content font size from a SeekBar. Every progress change, whether from the user or
 * from code, is stored as "ContentSize" and committed. The editor text is resized, the number is
 * shown as a toast, and the Markdown page is rebuilt from the same preferences.
 */
package app.editor.fragment;

import android.widget.SeekBar;

import app.account.DialogUtils;
import app.account.MarkdownPageBuilder;

public class FontSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingsFragment2 settings;

    public FontSizeListener(SettingsFragment2 settingsFragment2) {
        this.settings = settingsFragment2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        settings.textPrefs.editor.putInt("ContentSize", i);
        settings.textPrefs.editor.commit();
        settings.editView.setTextSize(i);
        DialogUtils.showAppToast("" + i);
        MarkdownPageBuilder.buildMarkdownPage(settings.parentActivity, settings.textPrefs);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
