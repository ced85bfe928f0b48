package editor

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import cn.lantatra.libv.R
import cn.lantatra.libv.view.passage.EditorActivity

/** The passage editor's toolbar menu: the toggle item swaps the edit and preview pages. */
class ActivityCallback(private val activity: EditorActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.passage_toggle) return false
        if (activity.canTogglePage()) activity.showAlternatePage() else activity.showDefaultPage()
        return true
    }
}
