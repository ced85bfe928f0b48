package app.mark.list;

import support.fragment.pager.FragmentPagerBase;
import support.fragment.pager.PagerFragmentManager;

import lang.jvm.checks.NullChecks;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Fragment View Pager适配器
 */

public final class FragmentTabAdapter extends FragmentPagerBase {

    public final List<String> titles;
    public final List<Fragment> fragments;

    /**
     * Every argument is checked for null after super(fm) has run. The two lists are kept as given,
     * not copied, so later changes to them show in the adapter.
     */
    public FragmentTabAdapter(PagerFragmentManager fm, Context context, List<Fragment> fragmentList, List<String> list_Title) {
        super(fm);
        if (fm == null) {
            NullChecks.throwParameterIsNull("fm");
            throw null;
        }
        if (context == null) {
            NullChecks.throwParameterIsNull("context");
            throw null;
        }
        if (fragmentList == null) {
            NullChecks.throwParameterIsNull("fragmentList");
            throw null;
        }
        if (list_Title == null) {
            NullChecks.throwParameterIsNull("list_Title");
            throw null;
        }
        this.fragments = fragmentList;
        this.titles = list_Title;
    }

    @Override
    public int getCount() {
        // The page count comes from the title list only, so the fragment list must hold at least
        // as many entries.
        return this.titles.size();
    }
}
