/*
 * Profile-edit screen: it shows a UserInfoContent built from the CurrentUser singleton, this
 * activity and a membership flag.
 */
package cn.lantatra.libv.compose;

import content.ContentSetter;

import android.os.Bundle;

import cn.lantatra.libv.data.CurrentUser;

import account.Membership;

import common.ComposeLambdas;

import ui.UserInfoContent;

public final class InfoEditActivity extends ComponentBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentUser currentUser = CurrentUser.getInstance();
        // Is true only when Membership.userTitle equals 2. The flag is read once here and does not
        // update while the screen is open.
        boolean isVip = Membership.userTitle == 2;
        ContentSetter.setContent(this,
                ComposeLambdas.wrap(-1492067331, new UserInfoContent(1, currentUser, this, isVip), true)
        );
    }
}
