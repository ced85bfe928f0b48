/*
 * Shows the app's version on the About screen. setupToolbar sets the toolbar title, reads
 * versionName and versionCode from the PackageManager, and writes them into the version TextView
 * inside rootView. getLayoutId picks one of two layouts by deepTextEnabled, the same flag that
 * turns the title black, so layout and title colour follow one setting.
 */
package app.editor.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.editor.ui.ViewIds;
import cn.lantatra.libv.R;
import app.theme.ui.ThemedFragment;

import kotlin.jvm.internal.Intrinsics;

// 关于页：展示应用版本信息。
public final class AboutFragment extends ThemedFragment {

    @Override
    public void setupToolbar() {
        // 设置标题。
        title = getString(R.string.settings_about);
        // The title is assigned before calling the base method so the value is already in place
        // when it runs.
        super.setupToolbar();

        // 开关开启时将标题颜色设为黑色。
        if (deepTextEnabled) {
            toolbar.setTitleTextColor(Color.BLACK);
        }

        try {
            // 从 PackageManager 获取应用版本信息。
            Activity activity = parentActivity;
            Intrinsics.checkExpressionValueIsNotNull(activity, "context");
            PackageManager manager = activity.getPackageManager();
            Activity activity2 = parentActivity;
            Intrinsics.checkExpressionValueIsNotNull(activity2, "context");
            PackageInfo info = manager.getPackageInfo(activity2.getPackageName(), 0);
            String appVersion = info.versionName;
            int code = info.versionCode;

            // 将版本号填入视图。
            View view = rootView;
            if (view != null) {
                TextView versionTextView = (TextView) view.findViewById(ViewIds.app_version_number);
                Intrinsics.checkExpressionValueIsNotNull(versionTextView, "view!!.app_version_number");
                // Shown as name, then code in parentheses; for example versionName "1.2" and
                // versionCode 15 give "1.2 ( 15 )".
                versionTextView.setText(appVersion + " ( " + code + " )");

            } else {
                // A null rootView throws a NullPointerException that the catch below does not
                // handle, since it only takes NameNotFoundException.
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();

            // 输出异常堆栈。
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // 根据开关返回不同布局。
        return deepTextEnabled ? 2131492929 : 2131492928;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
