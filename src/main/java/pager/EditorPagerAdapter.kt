package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The passage editor's two pages, kept as the activity made them. */
class EditorPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    lateinit var fragments: ArrayList<Any>

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position] as Fragment
}
