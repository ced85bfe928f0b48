package app.editor.fragment;

import app.account.CalendarHelper;
import app.account.DialogUtils;

import OooO0oo.OooO0O0.OooOOOo.Oooo000;

import OooOO0.OooO0oO.OooO00o.OooO0O0.OooOO0O_2;

import android.Manifest;
import android.os.Build;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds or removes the calendar reminder event once READ_CALENDAR and WRITE_CALENDAR are granted.
 */
public class ReminderSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public ReminderSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // When newValue equals Oooo0oo nothing happens: no permission request and no calendar
        // change.
        if (switchPreference.Oooo0oo != (Boolean) newValue) {

            final boolean isChecked = (boolean) newValue;

            final Oooo000 activity = fragment.activity;
            String[] permissionss = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            List<String> source = new ArrayList<>(Arrays.asList(permissionss));
            Set<String> permissions = new HashSet<>(source);
            Set<String> permanentDeniedPermissions = new HashSet<>();
            boolean shouldRequestBackgroundPermission = false;
            if (permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                int sdkInt = Build.VERSION.SDK_INT;
                int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;

                if (sdkInt >= 30 && targetSdkVersion >= 30) {
                    shouldRequestBackgroundPermission = true;
                    permissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    if (sdkInt < 29) {
                        permissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        permanentDeniedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            }

            OooOO0O_2 permissionSet = new OooOO0O_2(activity, permissions, shouldRequestBackgroundPermission, permanentDeniedPermissions);
            // The explanation shown before the request uses the calendar_permission text with ok
            // and cancel buttons.
            permissionSet.OooOO0o = (dialog, permissionsNeedRequested) -> {
                String message = fragment.getString(R.string.calendar_permission);
                dialog.OooO00o(permissionsNeedRequested, message, fragment.getString(R.string.ok), fragment.getString(R.string.cancel));
            };

            // The calendar is changed and Oooo0o0 is called with the new state only when
            // permission is granted. On denial only the in_process message appears.
            permissionSet.OooO0O0((granted, grantedList, deniedList) -> {
                if (granted) {
                    if (isChecked) {

                        // The title is summary_calendar_reminder followed by title_setting_umeng
                        // inside 「」, for example "A" and "B" give "A「B」".
                        String title = fragment.activity.getString(R.string.summary_calendar_reminder) + "「" + fragment.getString(R.string.title_setting_umeng) + "」";
                        // The reminder event starts from a fixed date and time
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date d1 = new Date();
                        try {
                            // SimpleDateFormat reads this in the device's default time zone. If
                            // parsing fails, d1 keeps the time it was created with.
                            d1 = format.parse("2020-06-23 21:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // deleteCalendarEvent finds the event by this same description text, so
                        // the two strings must stay identical.
                        CalendarHelper.addCalendarEvent(this.fragment.activity, title, "小伙伴记得完成今天的任务哦！努力着的你真可爱", d1.getTime(), 0, true);
                    } else {
                        CalendarHelper.deleteCalendarEvent(fragment.activity, "小伙伴记得完成今天的任务哦！努力着的你真可爱");
                    }
                    switchPreference.Oooo0o0(isChecked);
                } else {
                    DialogUtils.showMessage(R.string.in_process);
                }
            });
        }

        return true;
    }
}
