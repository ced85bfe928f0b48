package cn.lantatra.libv.base;

import app.theme.ui.ThemedActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the newer screens: the themed activity (locale, theme, night mode, signature check) whose
 * system bars each screen styles in setupImmersionBar.
 */
public abstract class BaseActivity extends ThemedActivity {
    /** Screens call this after setContentView; the default just applies ImmersionBar's defaults. */
    public void setupImmersionBar() {
        ImmersionBar.with(this).init();
    }
}
