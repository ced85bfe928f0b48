package cn.lantatra.libv.settings;

import android.os.Bundle;
import android.view.Display;
import android.widget.FrameLayout;

import app.theme.ui.ThemedActivity;

import cn.lantatra.libv.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplayManager;

/** MainActivity's containers (R.id.mainContainer, R.id.shadow), where the tabs and the settings open their screens. */
public class Host extends ThemedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.mainContainer);
        FrameLayout shadow = new FrameLayout(this);
        shadow.setId(R.id.shadow);
        root.addView(shadow);
        setContentView(root);
    }

    static Host start() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        return Robolectric.buildActivity(Host.class).setup().get();
    }
}
