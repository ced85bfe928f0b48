/*
 * ViewPager adapter backed by two parallel lists: titles sets the page count and labels, and
 * fragments supplies the page at the same index. Both lists are kept as given, so they must stay
 * the same length and order. Null arguments throw through Intrinsics.
 */
package app.mark.list;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment View Pager适配器
 */

public final class FragmentTabAdapter extends FragmentPagerAdapter {

    public final List<String> titles;
    public final List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> list_Title) {
        super(fm);
        if (fm == null) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (fragmentList == null) {
            Intrinsics.checkNotNullParameter(fragmentList, "fragmentList");
            throw null;
        }
        if (list_Title == null) {
            Intrinsics.checkNotNullParameter(list_Title, "list_Title");
            throw null;
        }
        this.fragments = fragmentList;
        this.titles = list_Title;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so a fragments list shorter than titles makes getItem
        // throw IndexOutOfBoundsException for the extra pages.
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
