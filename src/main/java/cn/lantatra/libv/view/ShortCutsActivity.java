/*
 * Opens EditorFragment3 as the whole content of this activity, passing FROM_FILE as false so the
 * editor starts without a source file.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.EditorFragment3;
import app.theme.ui.ThemedActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.lantatra.libv.R;

public final class ShortCutsActivity extends ThemedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_view);
        ButterKnife.bind(this);

        // The fragment is created on every onCreate, including after recreation, and replaces
        // whatever R.id.rootView holds.
        final Fragment fragment = new EditorFragment3();
        Bundle bundle=new Bundle();
        bundle.putBoolean("FROM_FILE",false);
        fragment.setArguments(bundle);
        FragmentManager mg = getSupportFragmentManager();
        FragmentTransaction mg1 = mg.beginTransaction();
        mg1.replace(R.id.rootView, fragment);
        // add to the back stack
        mg1.addToBackStack(null);
        mg1.commit();
    }

}
