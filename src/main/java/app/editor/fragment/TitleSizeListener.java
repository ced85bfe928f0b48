/*
 * Applies the title font size from a SeekBar. Each progress change is stored as "TitleSize" and
 * committed. The title input is resized, the number is shown as a toast, and the Markdown page is
 * rebuilt from the same preferences.
 */
package app.editor.fragment;

import android.widget.SeekBar;

import app.account.DialogUtils;
import app.account.MarkdownPageBuilder;

public class TitleSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingsFragment2 settings;

    public TitleSizeListener(SettingsFragment2 settingsFragment2) {
        this.settings = settingsFragment2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        settings.textPrefs.editor.putInt("TitleSize", i);
        settings.textPrefs.editor.commit();
        settings.textInput.setTextSize(i);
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
