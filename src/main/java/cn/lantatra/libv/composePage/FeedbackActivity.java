/*
 * Shows a feedback screen with Compose. onCreate passes a FeedbackContent lambda to setContent.
 * Each time that lambda composes, it keeps one mutable title string in the composer's remembered
 * slots, created once with the initial text. It hands that string and the activity to
 * ComposeScreensKt.feedbackScaffold, whose result becomes the AppTheme content.
 */
package cn.lantatra.libv.composePage;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FeedbackActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-985533131, true, new FeedbackContent()));

    }

    final class FeedbackContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
        FeedbackContent() {
            super(2);
        }
        @Override         public final Unit invoke(Composer composerParam, Integer num) {
            Composer composer = composerParam;
            int intValue = num.intValue();
            // Skips only when the changed bits masked with 11 equal 2 and the composer allows
            // skipping: 2 & 11 = 2 skips, while 3 & 11 = 3 recomposes.
            if ((intValue & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Remembered title state, starts with the loading text
                composer.startReplaceableGroup(-3687241);
                Object state = composer.rememberedValue();
                // Empty means this slot holds nothing yet, so the state is built on the first
                // composition only and later passes reuse it.
                if (state == Composer.Companion.getEmpty()) {
                    state = SnapshotStateKt.mutableStateOf("加载中", SnapshotStateKt.structuralEqualityPolicy());
                    composer.updateRememberedValue(state);
                }
                composer.endReplaceableGroup();
                MutableState<String> tipsState = (MutableState<String>) state;
                ComposeScreensKt.AppTheme(false, (Function2) ComposableLambdaKt.composableLambda(composer, -819895741, true, ComposeScreensKt.feedbackScaffold(FeedbackActivity.this, tipsState)), composer, 48, 1);

            }
            return Unit.INSTANCE;
        }
    }
}
