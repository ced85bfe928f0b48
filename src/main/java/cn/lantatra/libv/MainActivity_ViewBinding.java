/*
 * Fills MainActivity's appName field from the app_name string resource, read through the context
 * of the source view; unbind has nothing to release because no views are held.
 */
package cn.lantatra.libv;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class MainActivity_ViewBinding implements Unbinder {
    @Deprecated
    public MainActivity_ViewBinding(MainActivity target, View source) {
        Context context = source.getContext();
        target.appName = context.getResources().getString(R.string.app_name);
    }

    @Override
    public void unbind() {

    }
}
