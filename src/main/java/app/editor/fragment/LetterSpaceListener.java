/*
 * Saves the letter spacing seek bar value to the text preferences on each change, shows it as a
 * toast and applies it to the edit view.
 */
package app.editor.fragment;

import android.widget.SeekBar;

import app.account.DialogUtils;
import app.account.PreferencesStore;

public class LetterSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment2 fragment;

    public LetterSpaceListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        PreferencesStore prefs = fragment.textPrefs;
        prefs.editor.putInt("letterSpace", i);
        prefs.editor.commit();
        DialogUtils.showAppToast(i+"");
        if (i >= 0) {
            // Progress counts hundredths, so 5 becomes 0.05.
            fragment.editView.setLetterSpacing(i * 0.01f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
