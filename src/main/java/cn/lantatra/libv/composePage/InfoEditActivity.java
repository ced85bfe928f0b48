/*
 * Hosts the account editing screen. On creation it fetches the CurrentUser singleton and sets as
 * content an InfoEditScreen lambda that holds that user and this activity and builds the rest of
 * the page.
 */
package cn.lantatra.libv.composePage;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import cn.lantatra.libv.data.CurrentUser;


public final class InfoEditActivity extends ComponentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentUser currentUserInstance = CurrentUser.getInstance();
        // Passing null as the parent composition makes this the root of the activity's
        // composition. The lambda key and the tracking flag are fixed arguments.
        ComponentActivityKt.setContent(this, null,
                (Function2) ComposableLambdaKt.composableLambdaInstance(-985532587,
                        true,
                        new InfoEditScreen(currentUserInstance, this)));
    }
}
