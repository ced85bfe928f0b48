/*
 * Posts a posChange pair on the default EventBus whenever the user starts dragging a ViewPager2
 * page (state 1) and the syncScoll preference is on.
 */
package app.editor.fragment;

import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;

import app.account.PreferencesStore;
import app.telemetry.text.TextHelper;

public final class ScrollSyncListener extends ViewPager2.OnPageChangeCallback {
    public ScrollSyncListener(PreferencesStore prefs) {
        super();
        this.prefs=prefs;
    }

    public final PreferencesStore prefs;
    @Override
    public void onPageScrollStateChanged(int i) {
        super.onPageScrollStateChanged(i);
        if (i == 1){
            // The preference is read on each drag and counts as off when it was never saved.
            boolean prefBoolean = this.prefs.preferences.getBoolean("syncScoll", false);
            if (prefBoolean) {
                TextHelper.sendPair("posChange","",EventBus.getDefault());            }
        }
    }
}
