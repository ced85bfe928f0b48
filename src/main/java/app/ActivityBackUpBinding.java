package app;

import android.view.LayoutInflater;
import android.view.View;

import cn.lantatra.libv.R;

/**
 * View binding of layout activity_back_up (BackUpActivity), as the Android view-binding generator
 * would write it; only the root is used.
 */
public final class ActivityBackUpBinding {
    private final View rootView;

    private ActivityBackUpBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityBackUpBinding inflate(LayoutInflater inflater) {
        return new ActivityBackUpBinding(inflater.inflate(R.layout.activity_back_up, null, false));
    }
}
