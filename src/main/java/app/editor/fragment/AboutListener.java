/*
 * Handles a click on the settings "about" row by layering AboutFragment over the activity's main
 * container in a back-stack transaction, so back removes it and shows settings again.
 */
package app.editor.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import cn.lantatra.libv.R;

public class AboutListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.SettingsPrefsFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentManager fragmentManager = fragment.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four arguments are enter, exit, pop-enter and pop-exit animations, so the _st pair
        // plays when back pops the page.
        transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein_st, R.anim.fadeout_st);
        transaction.add(R.id.mainContainer, new AboutFragment());
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    public AboutListener(SettingsHostFragment.SettingsPrefsFragment fragment) {
        this.fragment = fragment;
    }
}
