/*
 * Settings screen for the cursor option: it reads the stored int "cursor_state" from the
 * "libvSettings" preferences and shows an IntSettingContent holding that value and the preferences
 * helper.
 */
package cn.lantatra.libv.compose;

import content.ContentSetter;

import android.os.Bundle;

import common.SharePreferenceUtils;
import common.ComposeLambdas;

import ui.IntSettingContent;

public final class CursorSettingsActivity extends ComponentBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, "libvSettings");
        // Falls back to 0 when the key has never been written.
        int state = sharePreferenceUtils.preferences.getInt("cursor_state", 0);
        ContentSetter.setContent(this, ComposeLambdas.wrap(1553109755, new IntSettingContent(this, state, sharePreferenceUtils, 2), true));
    }
}
