/*
 * Preview screen for a said card. It shows the content and author extras in a card sized from the
 * screen width, and lets the user edit the location line before sending. A TextSyncWatcher copies
 * edits from the location field into the card's spot text. SaidSendClickListener gets the original
 * content and the edit field itself, not its text at setup time.
 */
package cn.lantatra.libv.view.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import said.SaidSendClickListener;
import said.TextSyncWatcher;

import helper.AppContextHolder;

import listener.BulletSpan;

public class SaidPreviewActivity extends BaseActivity {
    public static final int defaultFlag = 0;
    @Override
    public final void setupImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).titleBar(R.id.file_fab).transparentBar().init();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saidpreview);
        //使用toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_saidpreview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BulletSpan(this, 9));
        toolbar.setTitleTextColor(getResources().getColor(R.color.night_primary_text));
        toolbar.setNavigationIcon(AppContextHolder.tintedIcon(this, R.drawable.ic_arrow_back_black, true));
        //设置Preview尺寸
        RelativeLayout card = findViewById(R.id.said_preview_card);
        // The cast requires the card's parent in the layout to be a LinearLayout, and any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)card.getLayoutParams();
        // The width is the screen width minus 20dp on each side. For example, 1080px at density 3
        // gives 1080 - 60 * 2 = 960px.
        layoutParams.width = AppContextHolder.getScreenWidth(this) - (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) * 2;
        // The height keeps a 5:3 ratio, so a 960px width gives 576px. The params are changed in
        // place during onCreate, before the first layout pass uses them.
        layoutParams.height = (int)(layoutParams.width * 0.6);
        String content = getIntent().getStringExtra("content");
        // The author extra becomes the location shown both on the card and in the edit field.
        String location = getIntent().getStringExtra("author");
        TextView spot = findViewById(R.id.spot);
        spot.setText(location);
        TextView Content = findViewById(R.id.content);
        Content.setText(content);
        EditText edit = findViewById(R.id.content_location);
        edit.setText(location);
        // The watcher is added after setText, so the initial value does not trigger it.
        edit.addTextChangedListener(new TextSyncWatcher(spot, 1));
        Button send = findViewById(2131296449);
        send.setOnClickListener(new SaidSendClickListener(this, content, edit, 1));
        setupImmersionBar();
    }
}
