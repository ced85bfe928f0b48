/*
 * Activity that inflates the container layout on top of BaseActivity's setup.
 */
package cn.lantatra.libv.view.component;

import android.os.Bundle;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

public final class ContainerActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // This is null when the launching intent has no fragment extra.
        String fragment = getIntent().getStringExtra("fragment");
    }
}
