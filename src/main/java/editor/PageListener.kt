package editor

import androidx.viewpager2.widget.ViewPager2
import app.account.PreferencesStore
import app.telemetry.text.TextHelper
import cn.lantatra.libv.view.passage.EditorActivity
import org.greenrobot.eventbus.EventBus

/**
 * The passage editor's pages, as PageScrollListener is the note editor's: a drag posts "posChange"
 * while "syncScoll" is on; settling posts "PreView" when the preview comes first.
 */
class PageListener(private val prefs: PreferencesStore, private val owner: EditorActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager2.SCROLL_STATE_DRAGGING && prefs.preferences.getBoolean("syncScoll", false)) {
            TextHelper.sendPair("posChange", "", EventBus.getDefault())
        }
        if (state == ViewPager2.SCROLL_STATE_IDLE && owner.preFirst) {
            TextHelper.sendPair("PreView", "", EventBus.getDefault())
        }
    }
}
