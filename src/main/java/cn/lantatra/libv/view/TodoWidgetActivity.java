package cn.lantatra.libv.view;

import app.theme.ui.ThemedActivity;

import OooO0oo.OooOOO.OooO0Oo.o00O0O;
import OooO0oo.OooOOO.OooO0Oo.oo0o0Oo;

import android.os.Bundle;

import cn.lantatra.libv.R;

public final class TodoWidgetActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_view);

        final todoEditFragment fragment = new todoEditFragment();
        o00O0O mg = getSupportFragmentManager();
        oo0o0Oo mg1 = new OooO0oo.OooOOO.OooO0Oo.OooO00o(mg);
        mg1.OooOO0O(R.id.rootView, fragment);
        // add to the back stack
        mg1.OooO0Oo(null);
        mg1.OooO0o0();
    }

}
