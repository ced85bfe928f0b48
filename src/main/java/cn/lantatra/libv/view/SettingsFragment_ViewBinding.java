/*
 * Fills SettingsFragment.TITLE from the menu_settings string resource using the context of the
 * given view.
 */
package cn.lantatra.libv.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import cn.lantatra.libv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    @Deprecated
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        Context context = source.getContext();
        Resources res = context.getResources();
        target.TITLE = res.getString(R.string.menu_settings);
    }

    /**
     * Nothing to release, since only a string was bound.
     */
    @Override
    public void unbind() {
    }
}
