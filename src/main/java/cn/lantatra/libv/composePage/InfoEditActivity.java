package cn.lantatra.libv.composePage;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import activitycompose.ComponentActivityKt;

import cn.lantatra.libv.data.CurrentUser;

import helpers.ComposeUtils;

/**
 * hosts the account-info screen; the shared CurrentUser is read once here and handed to every row
 * and request below
 */
public final class InfoEditActivity extends ComponentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentUser currentUserInstance = CurrentUser.getInstance();
        ComponentActivityKt.setContent(this, null,
                ComposeUtils.composableLambdaInstance(-985532587,
                        true,
                        new InfoEditScreen(currentUserInstance, this)), 1);
    }
}
