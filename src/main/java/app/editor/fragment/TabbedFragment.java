/*
 * Hosts the cloud file screen as a ViewPager holding a single CloudFileFragment page. While
 * attached, it registers itself as the activity's back listener with back interception turned on.
 * Back presses and the toolbar's navigation icon both lead to onBack, which pops the fragment back
 * stack and sends a "changeStatusBar" pair over EventBus. setupToolbar also finds the views in
 * rootView and builds the pager.
 */
package app.editor.fragment;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.account.DialogUtils;
import app.mark.list.FragmentTabAdapter;
import app.telemetry.text.TextHelper;
import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;

import org.greenrobot.eventbus.EventBus;

public class TabbedFragment extends ThemedFragment implements ThemedActivity.OnBackListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tabbedfragment;
    }

    @Override
    public void onAttach(Context context) {
        // Back handling is taken over only while the fragment is attached; onDetach clears the
        // listener and turns interception off.
        super.onAttach(context);
        ((ThemedActivity) getActivity()).setBackListener(this);
        ((ThemedActivity) getActivity()).setInterceptBack(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ThemedActivity) getActivity()).setBackListener(null);
        ((ThemedActivity) getActivity()).setInterceptBack(false);
    }

    @Override
    public void onBack() {
        parentActivity.getSupportFragmentManager().popBackStack();
        TextHelper.sendPair("changeStatusBar", "", EventBus.getDefault());
    }

    @Override
    public void setupToolbar() {
        // title is assigned before super.setupToolbar(), so it is already set when that call runs.
        title = getActivity().getResources().getString(R.string.cloud_file_manage);

        super.setupToolbar();

        // With deepTextEnabled the title is drawn in opaque black, and the back icon's tint
        // follows the same flag.
        if (deepTextEnabled) toolbar.setTitleTextColor(0xff000000);
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_toolbar_back, parentActivity, deepTextEnabled));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        viewPager = rootView.findViewById(R.id.viewpager);

        tabLayout = rootView.findViewById(R.id.tablayout);
        // The tab strip is hidden because there is only one page, though it is still connected to
        // the pager below.
        tabLayout.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        fragments.add(new CloudFileFragment(parentActivity));

        titles.add(getString(R.string.cloud_file));

        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // setHasOptionsMenu(true) sends menu creation here, and clearing the menu leaves this
        // screen's toolbar with no items.
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This only unregisters if this instance is registered, so destroying an unregistered
        // fragment does nothing here.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
