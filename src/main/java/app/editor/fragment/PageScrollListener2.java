/*
 * Ties page swipes to scroll syncing: when the user starts dragging a ViewPager2 page and
 * "syncScoll" is on, it posts a "posChange" pair on the default EventBus.
 */
package app.editor.fragment;

import androidx.viewpager2.widget.ViewPager2;

import app.account.PreferencesStore;
import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

public final class PageScrollListener2 extends ViewPager2.OnPageChangeCallback {

    public final PreferencesStore prefs;

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Only the drag start reacts, and settling and idle do nothing, so each swipe posts at
        // most once.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (this.prefs.preferences.getBoolean("syncScoll", false)) {
                TextHelper.sendPair("posChange", "", EventBus.getDefault());
            }
        }

    }

    public PageScrollListener2(PreferencesStore prefs) {

        this.prefs = prefs;
    }
}
