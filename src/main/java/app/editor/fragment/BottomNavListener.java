/*
 * Turns bottom-navigation taps into page changes on the fragment's ViewPager2: the content item
 * opens page 0, the mark item page 1 and the stealth item page 2.
 */
package app.editor.fragment;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainFragment fragment;

    public BottomNavListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        ViewPager2 pager = fragment.viewPager;
        // Every path returns true, so an unlisted id leaves the page as it is but the tapped item
        // still shows as selected.
        switch (menuItem.getItemId()) {
            case R.id.navigation_mark:
                pager.setCurrentItem(1);
                return true;
            case R.id.navigation_content:
                pager.setCurrentItem(0);
                return true;
            case R.id.navigation_stealth:
                pager.setCurrentItem(2);
                return true;
        }
        return true;
    }
}
