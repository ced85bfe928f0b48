package cn.lantatra.libv.view;

import app.editor.fragment.EditorFragment3;
import app.theme.ui.ThemedActivity;

import OooO0oo.OooOOO.OooO0Oo.o00O0O;
import OooO0oo.OooOOO.OooO0Oo.oo0o0Oo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.lantatra.libv.R;

/**
 * Opens a new EditorFragment3 in rootView with FROM_FILE set to false.
 */
public final class ShortCutsActivity extends ThemedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_view);
        // Called after setContentView so that bindings resolve against the inflated layout.
        ButterKnife.bind(this);

        final Fragment fragment = new EditorFragment3();
        Bundle bundle=new Bundle();
        // The argument key must match what EditorFragment3 reads.
        bundle.putBoolean("FROM_FILE",false);
        fragment.setArguments(bundle);
        o00O0O mg = getSupportFragmentManager();
        oo0o0Oo mg1 = new OooO0oo.OooOOO.OooO0Oo.OooO00o(mg);
        mg1.OooOO0O(R.id.rootView, fragment);
        // add to the back stack
        mg1.OooO0Oo(null);
        mg1.OooO0o0();
    }

}
