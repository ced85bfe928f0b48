package common;

import android.app.Activity;
import android.view.View;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The crash screen's button: action 0 restarts the app, any other closes it (both through the
 * crash library, with the config the crash screen was started with).
 */
public class ErrorActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final CaocConfig config;
    public final int action;

    public ErrorActivityClickListener(Activity activity, CaocConfig config, int action) {
        this.activity = activity;
        this.config = config;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            CustomActivityOnCrash.restartApplication(activity, config);
        } else {
            CustomActivityOnCrash.closeApplication(activity, config);
        }
    }
}
