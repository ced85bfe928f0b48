/*
 * Settings screen for the quick bar: it reads the boolean "quick_bar_state" from the
 * "libvSettings" preferences and shows a BooleanSettingContent holding that value and the
 * preferences helper.
 */
package cn.lantatra.libv.compose;

import content.ContentSetter;

import android.os.Bundle;

import common.SharePreferenceUtils;
import common.ComposeLambdas;

import ui.BooleanSettingContent;

public final class QuickBarSettingsActivity extends ComponentBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, "libvSettings");
        // Defaults to true, so the bar counts as on until a false value has been stored.
        boolean state = sharePreferenceUtils.preferences.getBoolean("quick_bar_state", true);
        ContentSetter.setContent(this, ComposeLambdas.wrap(796315675, new BooleanSettingContent(this, state, sharePreferenceUtils, 2), true));
    }
}
