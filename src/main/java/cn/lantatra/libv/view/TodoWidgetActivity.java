package cn.lantatra.libv.view;

import app.theme.ui.ThemedActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.account.DialogUtils;
import app.page.sync.SyncMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.lantatra.libv.R;

public final class TodoWidgetActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_view);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            final todoEditFragment fragment = new todoEditFragment();
            FragmentManager mg = getSupportFragmentManager();
            FragmentTransaction mg1 = mg.beginTransaction();
            mg1.replace(R.id.rootView, fragment);
            mg1.commit();
        }
    }

    /**
     * Request code checked in onRequestPermissionsResult to pick out this activity's calendar
     * request.
     */
    public static final int CALENDAR_PERMISSION = 7;
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * A dated todo asks for the calendar before saving. Opened from the widget, MainActivity is not
     * there to answer, so this activity asks and answers "cal_permission_ok" the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage message) {
        // The title must equal "CalendarPermission" exactly; other SyncMessage titles are ignored
        // here.
        if (message.title.contentEquals("CalendarPermission")) {
            if (ContextCompat.checkSelfPermission(this, CALENDAR[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, CALENDAR[1]) == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new SyncMessage("cal_permission_ok", ""));
            } else {
                ActivityCompat.requestPermissions(this, CALENDAR, CALENDAR_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CALENDAR_PERMISSION) return;
        // Granted only when the result array holds exactly two entries and every one is
        // PERMISSION_GRANTED; an empty array from a cancelled dialog, or one denial such as write,
        // leads to the toast.
        boolean granted = grantResults.length == CALENDAR.length;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            EventBus.getDefault().post(new SyncMessage("cal_permission_ok", ""));
        } else {
            DialogUtils.showAppToastRes(R.string.DeclinePermission);
        }
    }
}
