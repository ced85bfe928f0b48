/*
 * Settings screen that shows the text from the mBit extra and offers a copy button.
 * MBitClickListener handles the toolbar back button in mode 0 and the copy button in mode 1. It
 * replaces BaseActivity's immersion-bar setup with a transparent bar and dark status-bar font, and
 * calls it at the end of onCreate.
 */
package cn.lantatra.libv.view.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import mbit.MBitClickListener;

import helper.AppContextHolder;

public class MBitActivity extends BaseActivity {
    public static final int defaultFlag = 0;
    @Override
    public final void setupImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).titleBar(R.id.file_fab).transparentBar().init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbit);
        //使用toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_check_mbit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new MBitClickListener(this, 0));
        // The title colour and icon tint are fixed to night styling here, and the tint flag is
        // hard-coded to true.
        toolbar.setTitleTextColor(getResources().getColor(R.color.night_primary_text));
        toolbar.setNavigationIcon(AppContextHolder.tintedIcon(this, R.drawable.ic_arrow_back_black, true));
        String m = getIntent().getStringExtra("mBit");
        TextView mBit = findViewById(R.id.m_bit);
        // A missing mBit extra leaves null in the text view.
        mBit.setText(m);
        Button copyM = findViewById(2131296449);
        copyM.setOnClickListener(new MBitClickListener(this, 1));
        setupImmersionBar();
    }
}
