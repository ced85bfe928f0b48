/*
 * Compose screen that shows ActivityContent with state 1, the same content class
 * AppRecommendActivity uses with state 0.
 */
package cn.lantatra.libv.compose;

import content.ContentSetter;

import android.os.Bundle;

import common.ComposeLambdas;

import ui.ActivityContent;

public final class FeedbackActivity extends ComponentBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentSetter.setContent(this, ComposeLambdas.wrap(-13036701, new ActivityContent(this, 1), true));
    }
}
