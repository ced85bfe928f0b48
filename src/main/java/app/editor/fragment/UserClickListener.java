/*
 * Routes a click on the account row by Bmob session. The logged-out path opens the login page in
 * the activity's main container. Only that path reaches the shared transaction code at the end;
 * the logged-in path starts its activity and returns early.
 */
package app.editor.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import app.theme.ui.ThemedFragment;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;
import cn.lantatra.libv.composePage.AccountActivity;

/**
 * Account row click opens LoginFragment when no BmobUser session exists, otherwise
 * the account centre (composePage.AccountActivity).
 */
public class UserClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsHostFragment.UserFragment fragment;


    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        ThemedFragment themedFragment;

        // A null current user means there is no session, the same test UserFragment uses for its
        // not-logged-in title.
        if (BmobUser.getCurrentUser(BmobUser.class) == null) {
            //not login
            fragmentManager = fragment.activity.getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein_st, R.anim.fadeout_st);
            themedFragment = new LoginFragment();

        } else {
            //user informations: the account centre (its feature row shows SettingsFragment3's preferences)
            fragment.activity.startActivity(new Intent(fragment.activity, AccountActivity.class));
            return true;
        }

        // add rather than replace keeps settings underneath, and the back-stack entry lets back
        // remove the login page using the _st pop animations.
        transaction.add(R.id.mainContainer, themedFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    public UserClickListener(SettingsHostFragment.UserFragment settingsPrefsFragment) {
        this.fragment = settingsPrefsFragment;
    }
}
