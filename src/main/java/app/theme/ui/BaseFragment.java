/*
 * Variant of ThemedFragment that inflates a fresh root view on every onCreateView call instead of
 * reusing the cached one. It turns off ThemedFragment's system bar styling by overriding
 * initImmersionBar with an empty body.
 */
package app.theme.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseFragment extends ThemedFragment {

    /**
     * Redeclared abstract, so every subclass must supply its own toolbar setup.
     */
    @Override
    public abstract void setupToolbar();

    @Override
    public void initImmersionBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // The cast throws ClassCastException if the host context is not an AppCompatActivity.
        parentActivity = (AppCompatActivity) getContext();
        setupToolbar();
        return rootView;
    }
}
