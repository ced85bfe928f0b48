/*
 * Compose screen: after the base setup, it sets its content to an ActivityContent built with this
 * activity and state 0, wrapped by ComposeLambdas.wrap.
 */
package cn.lantatra.libv.compose;

import content.ContentSetter;

import android.os.Bundle;

import common.ComposeLambdas;

import ui.ActivityContent;

public final class AppRecommendActivity extends ComponentBaseActivity {

    /**
     * FeedbackActivity passes 1 to the same ActivityContent class; this screen passes 0.
     */
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentSetter.setContent(this, ComposeLambdas.wrap(-9184457, new ActivityContent(this, DEFAULT_STATE), true));
    }
}
