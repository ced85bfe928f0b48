/*
 * Adds or removes a calendar reminder when a switch is toggled, asking for calendar read and write
 * permission through PermissionX first. The change listener returns false, so the switch does not
 * flip at once. The request callback flips it only after permission is granted, and it then either
 * creates the event or deletes events that carry the fixed description. When PermissionX asks for
 * a reason, a rationale dialog with the calendar_permission text is shown.
 */
package app.editor.fragment;

import app.account.CalendarHelper;
import app.account.DialogUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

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

public class ReminderSwitchListener implements Preference.OnPreferenceChangeListener {

    public final SwitchPreference switchPreference;
    public final SettingsFragment.PreferencesFragment fragment;

    public ReminderSwitchListener(SettingsFragment.PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // When newValue equals isChecked() nothing happens: no permission request and no calendar
        // change.
        if (switchPreference.isChecked() != (Boolean) newValue) {

            // This value is final so the permission callback can capture it, because that callback
            // runs later.
            final boolean isChecked = (boolean) newValue;

            final AppCompatActivity activity = fragment.activity;
            String[] permissionss = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            List<String> source = new ArrayList<>(Arrays.asList(permissionss));
            // The list is copied into a HashSet, so duplicate names collapse and order is not
            // kept.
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

            PermissionBuilder permissionSet = PermissionX.init(activity).permissions(new ArrayList<>(permissions));
            // Runs when some permissions need an explanation. The dialog lists those permissions
            // with the localized message and the OK and Cancel labels.
            permissionSet.onExplainRequestReason((dialog, permissionsNeedRequested) -> {
                String message = fragment.getString(R.string.calendar_permission);
                dialog.showRequestReasonDialog(permissionsNeedRequested, message, fragment.getString(R.string.ok), fragment.getString(R.string.cancel));
            });

            // The calendar is changed and setChecked is called with the new state only when
            // permission is granted. On denial only the in_process message appears.
            permissionSet.request((granted, grantedList, deniedList) -> {
                if (granted) {
                    if (isChecked) {

                        // The title joins the reminder summary string with the settings title
                        // placed inside corner brackets.
                        String title = fragment.activity.getString(R.string.summary_calendar_reminder) + "「" + fragment.getString(R.string.title_setting_umeng) + "」";
                        // The reminder event starts from a fixed date and time
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // If parsing fails, d1 keeps this current time, so the event would start
                        // now rather than at the fixed time.
                        Date d1 = new Date();
                        try {
                            d1 = format.parse("2020-06-23 21:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The description literal is also the key for deletion in the other
                        // branch, so the two strings must stay identical.
                        CalendarHelper.addEvent(this.fragment.activity, title, "小伙伴记得完成今天的任务哦！努力着的你真可爱", d1.getTime(), 0, true);
                    } else {
                        CalendarHelper.deleteEventsByDescription(fragment.activity, "小伙伴记得完成今天的任务哦！努力着的你真可爱");
                    }
                    // This is the only place the switch changes, because onPreferenceChange
                    // returned false.
                    switchPreference.setChecked(isChecked);
                } else {
                    DialogUtils.showAppToastRes(R.string.in_process);
                }
            });
            // Returning false tells the preference library not to apply the value itself, and the
            // callback above sets it later.
            return false;
        }

        return true;
    }
}
