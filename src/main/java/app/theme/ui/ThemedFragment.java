/*
 * Base fragment that inflates and caches its layout, binds views with ButterKnife, installs a
 * toolbar on the host activity and colours the system bars from saved settings. onCreate reads the
 * deep-text flag and theme name from preferences, and initImmersionBar later uses both, so
 * onCreate must run first. Settings and session values are static and shared by every instance.
 * rootView and parentActivity belong to each instance and must be set before setupToolbar runs.
 */
package app.theme.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;

import cn.lantatra.libv.R;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

public abstract class ThemedFragment extends SimpleImmersionFragment implements View.OnTouchListener {

    /**
     * The static fields below are shared by all fragments for the life of the process, so a write
     * from any instance is visible to every other.
     */
    public static boolean isFirstLaunch;
    public static boolean isDarkTheme;
    public static int fontColor;
    public static int fontSize;
    public static String userName;
    public static String userToken;
    public static String lastLanguage;
    public static String lastTheme;
    public static String nullText = "null";
    public static boolean deepTextEnabled;
    public static int pageSize=0;
    public static int pageIndex=0;
    /** Result of the last book export (ShowResultListener). */
    public static Boolean validated;
    public View rootView;
    public AppCompatActivity parentActivity;
    public String theme;
    public String title;
    public boolean showBackButton = true;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences appSetting = getContext().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor deepText = appSetting.edit();
        // Stored in a static, so every fragment sees the value read by the most recently created
        // one.
        deepTextEnabled = appSetting.getBoolean("deepText", false);
        // Empty when no theme was saved, which selects the default case in initImmersionBar.
        theme = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("theme", "");
    }

    @Override
    public void initImmersionBar() {
        // Keeps only the night-mode bits of uiMode so they can be compared with UI_MODE_NIGHT_NO.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Deep-text mode ignores the colour theme. It uses a dark status bar font and a fixed
        // navigation colour, and sets dark navigation icons only in day mode.
        if (deepTextEnabled) {
            immersionBar.keyboardEnable(true).statusBarDarkFont(true).
                    navigationBarColor(R.color.deepText).titleBar(2131296704);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                immersionBar.navigationBarDarkIcon(true);
            }
        }else {
            // Each theme name maps to its secondary colour, and unrecognised names fall back to
            // secondaryColor.
            switch (theme){
                case "Pink":
                    immersionBar.navigationBarColor(R.color.secondaryColorPink);
                    break;
                case "Orange":
                    immersionBar.navigationBarColor(R.color.secondaryColorOrange);
                    break;
                case "Blue":
                    immersionBar.navigationBarColor(R.color.secondaryColorBlue);
                    break;
                case "Yellow":
                    immersionBar.navigationBarColor(R.color.secondaryColorYellow);
                    break;
                case "Brown":
                        immersionBar.navigationBarColor(R.color.secondaryColorBrown);
                    break;
                case "Purple":
                    immersionBar.navigationBarColor(R.color.secondaryColorPurple);
                    break;
                case "Red":
                    immersionBar.navigationBarColor(R.color.secondaryColorRed);
                    break;
                case "Green":
                    immersionBar.navigationBarColor(R.color.secondaryColorGreen);
                    break;
                case "Black":
                    immersionBar.navigationBarColor(R.color.secondaryColorBlack);
                    break;
                    default:
                        immersionBar.navigationBarColor(R.color.secondaryColor);
                        break;
            }
            immersionBar.keyboardEnable(true).titleBar(2131296704);
        }
        // The builder applies nothing until init(), so every setting above must be made before
        // this call.
        immersionBar.init();
    }


    /**
     * Calls the lifecycle callbacks directly in teardown order: stop, options menu, view, destroy,
     * detach.
     */
    public void releaseResources() {
        onStop();
        onDestroyOptionsMenu();
        onDestroyView();
        onDestroy();
        onDetach();
    }


    /**
     * Needs rootView and parentActivity already set. A layout without R.id.toolbar leaves the
     * action bar untouched. The title is applied only when non-null, and the up arrow only when
     * showBackButton is true.
     */
    public void setupToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (title != null) {
                toolbar.setTitle(title);
            }
            parentActivity.setSupportActionBar(toolbar);
            if (showBackButton) {
                // getSupportActionBar is non-null here because the toolbar was just installed as
                // the action bar.
                parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }


    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls return the cached view, so binding and
        // toolbar setup run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            parentActivity = (AppCompatActivity) getContext();
            setupToolbar();
        }
        return rootView;
    }

    // Consume touches so they do not fall through to the views below.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers onTouch on the root view, so touches that land on it are consumed.
        view.setOnTouchListener(this);
    }
}
