/*
 * Posts EventBus pairs on ViewPager2 scroll state changes: when dragging starts (state 1) it posts
 * posChange if syncScoll is on, and when scrolling goes idle (state 0) it posts PreView if the
 * owner's getPreFirst is true.
 */
package app.editor.fragment;

import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;

import app.account.PreferencesStore;
import app.telemetry.text.TextHelper;

public final class PageScrollListener extends ViewPager2.OnPageChangeCallback {
    public final EditorFragment2 owner;
    public final PreferencesStore prefs;

    @Override
    public void onPageScrollStateChanged(int i) {


        super.onPageScrollStateChanged(i);
        if (i == 1){
            boolean prefBoolean = prefs.preferences.getBoolean("syncScoll", false);
            if (prefBoolean) {
                TextHelper.sendPair("posChange","",EventBus.getDefault());            }
        }
        // The two checks are independent, and state 2, settling, triggers neither.
        if (i == 0  && owner.getPreFirst()){
            TextHelper.sendPair("PreView","",EventBus.getDefault());
        }
    }

    public PageScrollListener(EditorFragment2 owner, PreferencesStore prefs) {
        super();
        this.owner = owner;
        this.prefs = prefs;
    }
}
