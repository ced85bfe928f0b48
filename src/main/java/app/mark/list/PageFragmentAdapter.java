/*
 * Feeds a ViewPager2 the prebuilt fragment stored at each position, with the page count taken from
 * the paired titles list.
 */
package app.mark.list;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class PageFragmentAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public PageFragmentAdapter(AppCompatActivity context, List<Fragment> fragmentList, List<String> list_Title) {
        super(context);
        this.fragments = fragmentList;
        this.titles = list_Title;
    }


    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // fragments must hold at least titles.size() entries, or createFragment throws for the
        // extra positions.
        return titles.size();
    }
}
