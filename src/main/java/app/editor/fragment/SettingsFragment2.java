/*
 * Settings screen that restores text and editor options from two preference files and connects
 * each control to a listener that saves its changes. Seek bars hold title size, content size, line
 * spacing and letter spacing, and checkboxes hold theme, preview first, scroll sync, write mode
 * and type mode. Saved values are applied before any listener is attached.
 */
package app.editor.fragment;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import cn.lantatra.libv.R;

import app.account.PreferencesStore;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.widget.MiaDEditView;

public class SettingsFragment2 extends ThemedFragment{
	public EditText textInput;
	/**
	 * The line spacing, letter spacing and type mode listeners apply their changes to this view
	 * directly.
	 */
	public MiaDEditView editView;
	public PreferencesStore settingsPrefs;
	public PreferencesStore textPrefs;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_settings2;
	}

	@Override
	public void setupToolbar() {
		// libvSettings holds preFirst and syncScoll, and libvText holds the sizes, spacing,
		// WhiteEdit, writeMode and TypeMode.
		settingsPrefs = new PreferencesStore(parentActivity, "libvSettings");
		textPrefs = new PreferencesStore(parentActivity, "libvText");

		int titleSize = textPrefs.preferences.getInt("TitleSize", -1);
		int contentSize = textPrefs.preferences.getInt("ContentSize", -1);
		int lineSpace = textPrefs.preferences.getInt("lineSpace", -1);
		int letterSpace = textPrefs.preferences.getInt("letterSpace", -1);
		SeekBar sB1 = rootView.findViewById(R.id.title);
		SeekBar sB2 = rootView.findViewById(R.id.content);
		SeekBar sB3 = rootView.findViewById(R.id.line_space);
		SeekBar sB4 = rootView.findViewById(R.id.letter_space);
		// A value of -1 means nothing was saved, so the layout's own progress is kept; because
		// progress is set before the listeners are attached, restoring it neither saves the values
		// again nor shows toasts.
		if(titleSize != -1)sB1.setProgress(titleSize);
		if(contentSize != -1)sB2.setProgress(contentSize);
		if(lineSpace != -1)sB3.setProgress(lineSpace);
		if(letterSpace != -1)sB4.setProgress(letterSpace);
		sB1.setOnSeekBarChangeListener(new TitleSizeListener(this));
		sB2.setOnSeekBarChangeListener(new FontSizeListener(this));
		sB3.setOnSeekBarChangeListener(new LineSpaceListener(this));
		sB4.setOnSeekBarChangeListener(new LetterSpaceListener(this));

		CheckBox checkBox1 = rootView.findViewById(R.id.theme_mode);

		CheckBox checkBox4 = rootView.findViewById(R.id.prefirst);
		CheckBox checkBox5 = rootView.findViewById(R.id.sync_scroll);

		CheckBox checkBox3 = rootView.findViewById(R.id.is_auto_write);
		CheckBox checkBox6 = rootView.findViewById(R.id.is_type_mode);

		boolean autoChange = textPrefs.preferences.getBoolean("WhiteEdit", false);
		boolean pref = settingsPrefs.preferences.getBoolean("preFirst", false);
		boolean sync = settingsPrefs.preferences.getBoolean("syncScoll", false);
		boolean write = textPrefs.preferences.getBoolean("writeMode", false);
		boolean type = textPrefs.preferences.getBoolean("TypeMode", false);
		// Checkboxes are also set before their listeners are attached, so restoring their state
		// fires no listener.
		checkBox1.setChecked(autoChange);
		checkBox4.setChecked(pref);
		checkBox5.setChecked(sync);
		checkBox3.setChecked(write);
		checkBox6.setChecked(type);
		checkBox1.setOnCheckedChangeListener(new ThemeSwitchListener(this));
		checkBox3.setOnCheckedChangeListener(new WriteModeListener(this));
		checkBox6.setOnCheckedChangeListener(new TypeModeListener(this));
		checkBox4.setOnCheckedChangeListener(new PreFirstListener(this));
		checkBox5.setOnCheckedChangeListener(new SyncScrollListener(this));

	}

}
