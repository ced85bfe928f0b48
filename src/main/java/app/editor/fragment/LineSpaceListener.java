/*
 * Saves the line spacing seek bar value to the text preferences on each change, shows it as a
 * toast and applies it to the edit view.
 */
package app.editor.fragment;

import android.widget.SeekBar;

import app.account.DialogUtils;
import app.account.PreferencesStore;

public class LineSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment2 fragment;

    public LineSpaceListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        PreferencesStore prefs = fragment.textPrefs;
        prefs.editor.putInt("lineSpace", i);
        prefs.editor.commit();
        DialogUtils.showAppToast(i+"");
        if (i >= 0) {
            // Progress goes in unchanged as the first argument, so 12 passes 12, with 1.0f as the
            // second argument.
            fragment.editView.setLineSpacing(i, 1.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
