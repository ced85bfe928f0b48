/*
 * Builds the settings screen: an outer toolbar fragment that takes over back handling from its
 * host activity, with an inner PreferenceFragmentCompat that inflates the preference XML and wires
 * each entry to a handler. Language, theme and app icon are handled inline by writing to the
 * default shared preferences through one shared editor, while the other switches, text fields and
 * click entries are given separate listener objects that receive the inner fragment and, for
 * switches, the preference itself. setupToolbar adds the inner fragment as a child, and onAttach
 * and onDetach set and clear this fragment as the activity's back listener. Back presses from the
 * activity and from the toolbar arrow both pop the host's fragment back stack.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.AutoDarkSwitchListener;
import app.editor.fragment.BackgroundPickListener;
import app.editor.fragment.BackupDirClickListener;
import app.editor.fragment.CloseAnimSwitchListener;
import app.editor.fragment.CssSwitchListener;
import app.editor.fragment.DarkModeSwitchListener;
import app.editor.fragment.DescSwitchListener;
import app.editor.fragment.FingerprintSwitchListener;
import app.editor.fragment.FirstRunChangeListener;
import app.editor.fragment.FragmentOpenClickListener;
import app.editor.fragment.LoadFileListener;
import app.editor.fragment.PinKeyChangeListener;
import app.editor.fragment.PinSwitchListener;
import app.editor.fragment.ReminderSwitchListener;
import app.editor.fragment.SafeAutoSwitchListener;
import app.editor.fragment.SafeKeyChangeListener;
import app.editor.fragment.SafeSwitchListener;
import app.editor.fragment.TtfSwitchListener;
import app.account.DialogUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;
import com.wei.android.lib.fingerprintidentify.impl.AndroidFingerprint;
import com.wei.android.lib.fingerprintidentify.impl.MeiZuFingerprint;
import com.wei.android.lib.fingerprintidentify.impl.SamsungFingerprint;

import org.greenrobot.eventbus.EventBus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import butterknife.BindString;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;

import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;

public class SettingsFragment extends ThemedFragment implements ThemedActivity.OnBackListener {

    /**
     * Filled from the string resource by SettingsFragment_ViewBinding and copied into the toolbar
     * title in setupToolbar.
     */
    @BindString(R.string.menu_settings)
    public String TITLE;

    /**
     * Sets the title before the base setup runs, then tints the back arrow and makes the title
     * black when deepTextEnabled is set, so both read on a light bar.
     */
    @Override
    public void setupToolbar() {
        title = TITLE;
        super.setupToolbar();
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_arrow_back_24dp, parentActivity, deepTextEnabled));
        if (deepTextEnabled) toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationOnClickListener(view -> onBack());

        // Every call adds a new PreferencesFragment under the tag "preference" into
        // R.id.setFragment; the child fragment manager ties its lifetime to this fragment.
        FragmentManager mg = getChildFragmentManager();
        FragmentTransaction mg1 = mg.beginTransaction();
        mg1.add(R.id.setFragment, new PreferencesFragment(), "preference");
        mg1.commit();
        setHasOptionsMenu(true);
    }

    /**
     * Registers this fragment with the host ThemedActivity and turns on back interception, so a
     * back press reaches onBack instead of the activity's default handling; the host must be a
     * ThemedActivity or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ThemedActivity) getActivity()).setBackListener(this);
        ((ThemedActivity) getActivity()).setInterceptBack(true);
    }

    /**
     * Clears the listener and interception so the activity does not route back presses to a
     * fragment that is no longer attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((ThemedActivity) getActivity()).setBackListener(null);
        ((ThemedActivity) getActivity()).setInterceptBack(false);
    }

    /**
     * Pops the host activity's back stack, which removes this settings screen when it was added
     * there; the toolbar arrow calls the same method.
     */
    @Override
    public void onBack() {
        parentActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_toolbar_only;
    }

    /**
     * Clearing first drops any items the host inflated, so the settings toolbar shows no menu
     * items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Removes every sticky event on the default bus, not only ones this fragment posted, and then
     * unregisters this fragment from it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates R.xml.preference and attaches handlers; the preference keys used below must exist
     * in that XML, since most lookups are cast and used without a null check.
     */
    public static class PreferencesFragment extends PreferenceFragmentCompat {
        /**
         * Default shared preferences of the host, read for current values and written by the
         * inline change listeners.
         */
        public SharedPreferences defaultPrefs;
        public SharedPreferences libvSettings;
        public AppCompatActivity activity;
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            setPreferencesFromResource(R.xml.preference,rootKey);

            // Stores the host in activity, which the lambdas below use to finish and restart. The
            // cast assumes the host context is an AppCompatActivity.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity = (AppCompatActivity) getContext());
            getActivity().getSharedPreferences("libvYun", Context.MODE_PRIVATE).edit();
            libvSettings=getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            libvSettings.edit();

            // One editor is shared by the language, theme and icon lambdas; each commits at once,
            // so a value is on disk before the activity is restarted.
            SharedPreferences.Editor editor = defaultPrefs.edit();

            ListPreference pref_language = (ListPreference) findPreference("language");
            if (pref_language != null) {
                final CharSequence[] entryValuesLang = pref_language.getEntryValues();
                // The summary shows the entry value, not the display entry; for example a stored
                // "en" found at index 1 puts entryValues[1] into the summary.
                pref_language.setSummary(entryValuesLang[pref_language.findIndexOfValue(defaultPrefs.getString("language",""))]);
                // Writes the language, updates the summary, then finishes the host and starts
                // MainActivity so the screens are built again after the value is stored; returning
                // true also lets the framework persist newValue under the "language" key.
                pref_language.setOnPreferenceChangeListener((preference, newValue) -> {
                    String language = (String) newValue;
                    editor.putString("language", language).commit();
                    pref_language.setSummary(entryValuesLang[pref_language.findIndexOfValue(language)]);
                    Intent i = new Intent(activity , MainActivity.class );
                    activity.finish();
                    startActivity(i);
                    return true;
                });
            }

            // Opens another fragment from the shortcuts entry through FragmentOpenClickListener,
            // which receives this fragment.
            findPreference(getString(R.string.pref_add_shortcuts)).setOnPreferenceClickListener(new FragmentOpenClickListener(this));

            ListPreference pref_theme = (ListPreference) findPreference("theme");
            if (pref_theme != null) {
                // Catches a failed summary lookup, such as a stored theme absent from the entry
                // values, where findIndexOfValue returns -1 and indexing throws; the change
                // listener is then never set.
                try {
                    final CharSequence[] entryValuesTheme = pref_theme.getEntryValues();
                    pref_theme.setSummary(entryValuesTheme[pref_theme.findIndexOfValue(defaultPrefs.getString("theme","")) ]);
                    // Same write, summary and restart steps as the language listener, applied to
                    // the "theme" key.
                    pref_theme.setOnPreferenceChangeListener((preference, newValue) -> {
                        String theme = (String) newValue;
                        editor.putString("theme", theme).commit();
                        pref_theme.setSummary(entryValuesTheme[pref_theme.findIndexOfValue(theme)]);
                        Intent i = new Intent(activity, MainActivity.class);
                        activity.finish();
                        startActivity(i);
                        return true;
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // Each switch handler gets both this fragment and its own SwitchPreference so it can
            // reach the activity and change the switch's state.
            SwitchPreference pref_switch = (SwitchPreference) findPreference("DrakOrNot");
            pref_switch.setOnPreferenceChangeListener(new DarkModeSwitchListener(this, pref_switch));

            final SwitchPreference pref_switch1= (SwitchPreference) findPreference("DarkModeAuto");
            pref_switch1.setOnPreferenceChangeListener(new AutoDarkSwitchListener(this,pref_switch1));

            SwitchPreference pref_switch2 = (SwitchPreference) findPreference("safe");
            pref_switch2.setOnPreferenceChangeListener(new SafeSwitchListener(this, pref_switch2));

            EditTextPreference editTextPreference = (EditTextPreference) findPreference("safe_custom");
            editTextPreference.setOnPreferenceChangeListener(new SafeKeyChangeListener(this));

            SwitchPreference pref_switch3 = (SwitchPreference) findPreference("safe_auto");
            pref_switch3.setOnPreferenceChangeListener(new SafeAutoSwitchListener(this, pref_switch3));

            SwitchPreference pref_switch4 = (SwitchPreference) findPreference("custom_ttf");
            pref_switch4.setOnPreferenceChangeListener(new TtfSwitchListener(this, pref_switch4));

            SwitchPreference pref_switch5 = (SwitchPreference) findPreference("custom_css");
            pref_switch5.setOnPreferenceChangeListener(new CssSwitchListener(this, pref_switch5));

            findPreference("edit_bg_img").setOnPreferenceClickListener(new BackgroundPickListener(this));

            SwitchPreference pref_switch6 = (SwitchPreference) findPreference("fingerprint");
            // Every fingerprint implementation below is built with the host activity and a null
            // second argument.
            final AppCompatActivity context = activity;

            // Tries the fingerprint implementations in turn, stopping at the first one with a registered
            // fingerprint and remembering the last one with available hardware
            BaseFingerprint fingerprintIdentify = null;
            BaseFingerprint subFingerprintIdentify = null;

            BaseFingerprint candidate = new AndroidFingerprint(context, null, false);
            if (candidate.isHardwareEnable()) {
                subFingerprintIdentify = candidate;
                if (candidate.isRegisteredFingerprint()) {
                    fingerprintIdentify = candidate;
                }
            }
            if (fingerprintIdentify == null) {
                candidate = new MeiZuFingerprint(context, null);
                if (candidate.isHardwareEnable()) {
                    subFingerprintIdentify = candidate;
                    if (candidate.isRegisteredFingerprint()) {
                        fingerprintIdentify = candidate;
                    }
                }
            }
            if (fingerprintIdentify == null) {
                candidate = new SamsungFingerprint(context, null);
                if (candidate.isHardwareEnable()) {
                    subFingerprintIdentify = candidate;
                    if (candidate.isRegisteredFingerprint()) {
                        fingerprintIdentify = candidate;
                    }
                }
            }

            // Whenever fingerprintIdentify is set, subFingerprintIdentify is set to the same
            // candidate, so this is true exactly when at least one implementation reports
            // hardware; for example Android hardware without a registered finger and no Meizu or
            // Samsung hardware leaves sub set and the switch enabled.
            final boolean CAN_USE = (fingerprintIdentify != null && fingerprintIdentify.isHardwareEnable() && fingerprintIdentify.isRegisteredFingerprint())
                    || (subFingerprintIdentify != null && subFingerprintIdentify.isHardwareEnable());
            if(!CAN_USE){
                pref_switch6.setEnabled(false);
            }

            // The listener is attached even when the switch is disabled; a disabled switch cannot
            // be toggled by the user.
            pref_switch6.setOnPreferenceChangeListener(new FingerprintSwitchListener(this, pref_switch6));

            SwitchPreference pref_switch7 = (SwitchPreference) findPreference("PIN_lock");
            pref_switch7.setOnPreferenceChangeListener(new PinSwitchListener(this,pref_switch7));

            EditTextPreference PinKeyPref = (EditTextPreference) findPreference("PIN_key");
            PinKeyPref.setOnPreferenceChangeListener(new PinKeyChangeListener(this));

            SwitchPreference pref_switch8 = (SwitchPreference) findPreference("preFirst");
           pref_switch8.setOnPreferenceChangeListener(new FirstRunChangeListener(this,pref_switch8));

            SwitchPreference pref_switch9 = (SwitchPreference) findPreference("_desc");
            pref_switch9.setOnPreferenceChangeListener(new DescSwitchListener(this,pref_switch9));

            SwitchPreference pref_switch10 = (SwitchPreference) findPreference("closeAnim");
            pref_switch10.setOnPreferenceChangeListener(new CloseAnimSwitchListener(this,pref_switch10));

            findPreference("_loadFile").setOnPreferenceClickListener(new LoadFileListener(this));

            findPreference("_backUpFile").setOnPreferenceClickListener(new BackupDirClickListener(this));

            ListPreference pref_appIcon = (ListPreference) findPreference("_AppIcon");
            if (pref_appIcon != null) {
                final CharSequence[] entryValuesAppIcon = pref_appIcon.getEntryValues();
                // The current icon is read from the "icon" key, which the change listener below
                // writes, rather than from "_AppIcon", the preference's own key.
                String iconValue = defaultPrefs.getString("icon","");

                // A stored icon value absent from the entry values makes the index -1 and the
                // lookup throws; the catch keeps the listener setup below running.
                try {
                    pref_appIcon.setSummary(entryValuesAppIcon[pref_appIcon.findIndexOfValue(iconValue)]);
                } catch (Exception e) {
                    String message = new StringBuilder("newValue：").append(e.getMessage()).toString();
                    e.printStackTrace();
                }
                // Stores the choice under "icon", updates the summary and switches the launcher
                // component; DONT_KILL_APP keeps the process alive while components are enabled
                // and disabled.
                pref_appIcon.setOnPreferenceChangeListener((preference, newValue) -> {
                    String icon = (String) newValue;
                    editor.putString("icon", icon).commit();
                    pref_appIcon.setSummary(entryValuesAppIcon[pref_appIcon.findIndexOfValue(icon)]);
                    PackageManager pm = activity.getPackageManager();
                    // Only the launcher alias matching the chosen icon stays enabled
                     switch (icon){
                         // "first" keeps MainActivity as the launcher entry.
                         case "first":
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                             break;
                         // "second" keeps secondActivity and disables the other three.
                         case "second":
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                             break;
                         // Any other value, including an empty one, enables newActivity;
                         // thirdActivity is disabled in every branch.
                         default:
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                     }
                    return true;
                });
            }

            // Last handler wired; like the others it is set on each creation of the preferences.
            SwitchPreference pref_switch11 = (SwitchPreference) findPreference("EDReminder");
            pref_switch11.setOnPreferenceChangeListener(new ReminderSwitchListener(this,pref_switch11));
        }

    }
}
