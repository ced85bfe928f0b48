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

import OooO0oo.OooO0O0.OooOOOo.Oooo000;
import OooO0oo.OooOOO.OooO0Oo.o00O0O;
import OooO0oo.OooOOO.OooO0Oo.oo0o0Oo;
import OooO0oo.OooOo00.OooOO0O_2;
import OooO0oo.OooOo00.OooOOOO;

import OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0Oo.OooO0O0;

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

/**
 * Settings screen: the toolbar hosts the nested PreferencesFragment, and this fragment is the
 * activity's back listener while it is attached.
 */
public class SettingsFragment extends ThemedFragment implements ThemedActivity.OnBackListener {

    @BindString(R.string.menu_settings)
    public String TITLE;

    @Override
    public void setupToolbar() {
        // Assigned before super.setupToolbar() so the superclass setup runs with this screen's
        // title already in place.
        title = TITLE;
        super.setupToolbar();
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_arrow_back_24dp, parentActivity, deepTextEnabled));
        // A black title only when deepTextEnabled; this is the same flag used to tint the arrow
        // icon above.
        if (deepTextEnabled) toolbar.setTitleTextColor(Color.BLACK);
        // The toolbar arrow and the activity's back dispatch both end in onBack(), so there is one
        // exit path.
        toolbar.setNavigationOnClickListener(view -> onBack());

        // The child manager ties the preferences fragment to this fragment rather than to the
        // activity.
        o00O0O mg = getChildFragmentManager();
        oo0o0Oo mg1 = new OooO0oo.OooOOO.OooO0Oo.OooO00o(mg);
        mg1.OooO(R.id.setFragment, new PreferencesFragment(), "preference", 1);
        mg1.OooO0o0();
        // Needed for onCreateOptionsMenu below to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        // This is paired with onDetach: the listener and the attached flag are always set and
        // cleared together.
        super.onAttach(context);
        ((ThemedActivity) getActivity()).onBackListener = this;
        ((ThemedActivity) getActivity()).backListenerAttached = true;
    }

    @Override
    public void onDetach() {
        // Cleared here so that back presses are not routed to a fragment that is no longer
        // attached.
        super.onDetach();
        ((ThemedActivity) getActivity()).onBackListener = null;
        ((ThemedActivity) getActivity()).backListenerAttached = false;
    }

    @Override
    public void onBack() {
        // Acts on the parent activity's fragment manager, not this fragment's child manager.
        parentActivity.getSupportFragmentManager().OoooOo0();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_toolbar_only;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared before super, so items that other fragments or the activity put in the menu do
        // not show on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OooOOO.OooO0O0.OooO00o.OooO0OO.OooO0O0().OooOO0o();
        OooOOO.OooO0O0.OooO00o.OooO0OO.OooO0O0().OooOOO(this);
    }

    /**
     * Public static so the framework can re-create it with no outer SettingsFragment instance.
     */
    public static class PreferencesFragment extends OooOO0O_2 {
        /**
         * These fields are filled in only by the setup method below. They are null before it runs.
         */
        public SharedPreferences defaultPrefs;
        public SharedPreferences libvSettings;
        public Oooo000 activity;
        @Override
        public void OooOOoo(Bundle savedInstanceState, String rootKey) {

            // R.xml.preference is loaded for rootKey before any key below is looked up.
            OooOo0(R.xml.preference,rootKey);

            // Stores the host in activity, which the lambdas below use to finish and restart. The
            // cast assumes the host context is an Oooo000.
            defaultPrefs = OooOOOO.OooO00o(activity = (Oooo000) getContext());
            getActivity().getSharedPreferences("libvYun", Context.MODE_PRIVATE).edit();
            libvSettings=getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            libvSettings.edit();

            // One editor is shared by every lambda below. Each uses commit(), which writes
            // synchronously, so the value is stored before the activity is finished.
            SharedPreferences.Editor editor = defaultPrefs.edit();

            ListPreference pref_language = (ListPreference) OooO0o("language");
            // If the key is absent there is no language handling at all. An unset language reads
            // as "" and goes through the same index lookup.
            if (pref_language != null) {
                final CharSequence[] entryValuesLang = pref_language.OoooO0O;
                pref_language.Oooo00o(entryValuesLang[pref_language.Oooo0o0(defaultPrefs.getString("language",""))]);
                pref_language.OooO0o = (preference, newValue) -> {
                    String language = (String) newValue;
                    // Committed before finish() so that the restarted MainActivity reads the new
                    // language.
                    editor.putString("language", language).commit();
                    pref_language.Oooo00o(entryValuesLang[pref_language.Oooo0o0(language)]);
                    Intent i = new Intent(activity , MainActivity.class );
                    activity.finish();
                    startActivity(i);
                    return true;
                };
            }

            // This key comes from a string resource while the others are literals. Either way it
            // must match a key in R.xml.preference.
            OooO0o(getString(R.string.pref_add_shortcuts)).OooO0oO_2 =new FragmentOpenClickListener(this);

            ListPreference pref_theme = (ListPreference) OooO0o("theme");
            if (pref_theme != null) {
                // Any failure in this block is only logged. The screen still opens, without the
                // theme handling.
                try {
                    final CharSequence[] entryValuesTheme = pref_theme.OoooO0O;
                    pref_theme.Oooo00o(entryValuesTheme[pref_theme.Oooo0o0(defaultPrefs.getString("theme","")) ]);
                    pref_theme.OooO0o = (preference, newValue) -> {
                        String theme = (String) newValue;
                        editor.putString("theme", theme).commit();
                        pref_theme.Oooo00o(entryValuesTheme[pref_theme.Oooo0o0(theme)]);
                        Intent i = new Intent();
                        activity.finish();
                        startActivity(i);
                        return true;
                    };
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // There are no null checks from here on. Each key must exist in the preference XML, or
            // the field assignment throws.
            SwitchPreference pref_switch = (SwitchPreference) OooO0o("DrakOrNot");
            pref_switch.OooO0o = new DarkModeSwitchListener(this, pref_switch);

            final SwitchPreference pref_switch1= (SwitchPreference) OooO0o("DarkModeAuto");
            pref_switch1.OooO0o=new AutoDarkSwitchListener(this,pref_switch1);

            SwitchPreference pref_switch2 = (SwitchPreference) OooO0o("safe");
            pref_switch2.OooO0o=new SafeSwitchListener(this, pref_switch2);

            EditTextPreference editTextPreference = (EditTextPreference) OooO0o("safe_custom");
            editTextPreference.OooO0o = new SafeKeyChangeListener(this);

            SwitchPreference pref_switch3 = (SwitchPreference) OooO0o("safe_auto");
            pref_switch3.OooO0o = new SafeAutoSwitchListener(this, pref_switch3);

            SwitchPreference pref_switch4 = (SwitchPreference) OooO0o("custom_ttf");
            pref_switch4.OooO0o= new TtfSwitchListener(this, pref_switch4);

            SwitchPreference pref_switch5 = (SwitchPreference) OooO0o("custom_css");
            pref_switch5.OooO0o= new CssSwitchListener(this, pref_switch5);

            OooO0o("edit_bg_img").OooO0oO_2=new BackgroundPickListener(this);

            SwitchPreference pref_switch6 = (SwitchPreference) OooO0o("fingerprint");
            final Oooo000 context = activity;

            // Tries the fingerprint implementations in turn, stopping at the first one with a registered
            // fingerprint and remembering the last one with available hardware
            OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0OO.OooO00o fingerprintIdentify = null;
            OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0OO.OooO00o subFingerprintIdentify = null;

            OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0OO.OooO00o candidate = new OooO0O0(context, null, false);
            if (candidate.OooO0oO) {
                subFingerprintIdentify = candidate;
                if (candidate.OooO0oo) {
                    fingerprintIdentify = candidate;
                }
            }
            if (fingerprintIdentify == null) {
                candidate = new OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0Oo.OooO0o(context, null);
                if (candidate.OooO0oO) {
                    subFingerprintIdentify = candidate;
                    if (candidate.OooO0oo) {
                        fingerprintIdentify = candidate;
                    }
                }
            }
            if (fingerprintIdentify == null) {
                candidate = new OooOO0.OooOO0.OooO00o.OooO00o.OooO00o.OooO0Oo.OooO0OO(context, null);
                if (candidate.OooO0oO) {
                    subFingerprintIdentify = candidate;
                    if (candidate.OooO0oo) {
                        fingerprintIdentify = candidate;
                    }
                }
            }

            // subFingerprintIdentify is set whenever fingerprintIdentify is, so this is true
            // exactly when some candidate had hardware, even with no fingerprint registered.
            final boolean CAN_USE = (fingerprintIdentify != null && fingerprintIdentify.OooO0oO && fingerprintIdentify.OooO0oo)
                    || (subFingerprintIdentify != null && subFingerprintIdentify.OooO0oO);
            if(!CAN_USE){
                // This runs before the listener is installed on the next line, so the listener
                // cannot observe this call.
                pref_switch6.OooOooo(false);
            }

            pref_switch6.OooO0o=new FingerprintSwitchListener(this, pref_switch6);

            SwitchPreference pref_switch7 = (SwitchPreference) OooO0o("PIN_lock");
            pref_switch7.OooO0o=new PinSwitchListener(this,pref_switch7);

            EditTextPreference PinKeyPref = (EditTextPreference) OooO0o("PIN_key");
            PinKeyPref.OooO0o = new PinKeyChangeListener(this);

            SwitchPreference pref_switch8 = (SwitchPreference) OooO0o("preFirst");
           pref_switch8.OooO0o=new FirstRunChangeListener(this,pref_switch8);

            SwitchPreference pref_switch9 = (SwitchPreference) OooO0o("_desc");
            pref_switch9.OooO0o=new DescSwitchListener(this,pref_switch9);

            SwitchPreference pref_switch10 = (SwitchPreference) OooO0o("closeAnim");
            pref_switch10.OooO0o=new CloseAnimSwitchListener(this,pref_switch10);

            OooO0o("_loadFile").OooO0oO_2 = new LoadFileListener(this);

            OooO0o("_backUpFile").OooO0oO_2 = new BackupDirClickListener(this);

            ListPreference pref_appIcon = (ListPreference) OooO0o("_AppIcon");
            if (pref_appIcon != null) {
                final CharSequence[] entryValuesAppIcon = pref_appIcon.OoooO0O;
                // The value is read under "icon", not under the preference key "_AppIcon". The
                // listener below writes "icon", so the two must stay the same.
                String iconValue = defaultPrefs.getString("icon","");

                // A failure applying the stored icon is logged. The change listener is still
                // installed below.
                try {
                    pref_appIcon.Oooo00o(entryValuesAppIcon[pref_appIcon.Oooo0o0(iconValue)]);
                } catch (Exception e) {
                    String message = new StringBuilder("newValue：").append(e.getMessage()).toString();
                    e.printStackTrace();
                }
                pref_appIcon.OooO0o = (preference, newValue) -> {
                    String icon = (String) newValue;
                    // Committed before any component is toggled.
                    editor.putString("icon", icon).commit();
                    pref_appIcon.Oooo00o(entryValuesAppIcon[pref_appIcon.Oooo0o0(icon)]);
                    PackageManager pm = activity.getPackageManager();
                    // Only the launcher alias matching the chosen icon stays enabled
                     switch (icon){
                         // "first" enables .MainActivity.
                         case "first":
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                             break;
                         // "second" enables .secondActivity.
                         case "second":
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                             break;
                         // Any other value, including "", enables .newActivity. .thirdActivity is
                         // disabled in every branch. DONT_KILL_APP keeps the running process alive
                         // during each toggle.
                         default:
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".secondActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".thirdActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                             pm.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName()+".newActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                     }
                    return true;
                };
            }

            // The same pattern as the switches above: the listener gets both this fragment and its
            // own preference.
            SwitchPreference pref_switch11 = (SwitchPreference) OooO0o("EDReminder");
            pref_switch11.OooO0o=new ReminderSwitchListener(this,pref_switch11);
        }

    }
}
