/*
 * Works as the strategy for a TabLayoutMediator. For each tab position it sets the tab text from
 * titles at that index and moves the owner's ViewPager2 to that page. titles must hold at least as
 * many entries as there are pages.
 */
package app.editor.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

// 标签配置：为 TabLayout 中的标签设置标题，并切换到对应页面。
public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final EditorActivity owner;
    public final ArrayList titles;

    public TabTitleConfigurator(EditorActivity owner, ArrayList titles) {
        this.owner = owner;
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // A null tab goes to checkNotNullParameter, which throws before the tab is used.
        if (tab == null) {
            Intrinsics.checkNotNullParameter(tab, "tab");
            throw null;
        }
        tab.setText((CharSequence) titles.get(position));
        ViewPager2 viewPager2 = owner.getViewPager();
        if (viewPager2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        viewPager2.setCurrentItem(position);
    }
}
