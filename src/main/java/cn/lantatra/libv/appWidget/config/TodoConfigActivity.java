/*
 * Screen that configures a to-do widget entry. onCreate inflates the layout, sets up the toolbar,
 * and sizes the preview card from the screen width. It fills the author and content views from the
 * launching intent's "author" and "content" extras. An edit box starts with the author text and
 * carries a TextSyncWatcher bound to the author view. The Done button's listener receives the
 * activity, the original content and that edit box, and the status bar is styled last.
 */
package cn.lantatra.libv.appWidget.config;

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

import listener.BulletSpan;
import said.SaidSendClickListener;
import said.TextSyncWatcher;

import helper.AppContextHolder;

public class TodoConfigActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void setupImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).titleBar(2131297004);
        immersionBar.transparentBar();
        immersionBar.init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_config);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.todo_config_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BulletSpan(this, 4));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorText));
        toolbar.setNavigationIcon(AppContextHolder.loadIcon(this, cn.lantatra.libv.R.drawable.ic_nav, true));

        // screen width minus 20dp on each side; height is 60% of the width
        int margin = AppContextHolder.getScreenWidth(this) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) * 2;
        RelativeLayout tv = findViewById(R.id.rootView);
        // The cast requires rootView's parent to be a LinearLayout, otherwise a ClassCastException
        // is thrown. The params object is edited in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        layoutParams.width = margin;
        layoutParams.height = (int) (margin * 0.6);

        // Either extra may be absent, and a TextView given null shows empty text.
        String content = getIntent().getStringExtra("content");
        String author = getIntent().getStringExtra("author");

        TextView authorTv = findViewById(R.id.authorTv);
        authorTv.setText(author);

        TextView contentTv = findViewById(R.id.contentTv);
        contentTv.setText(content);

        EditText editText = findViewById(R.id.custom_edit);
        // The editor starts with the same author text the preview shows.
        editText.setText(author);
        //文本改变事件
        editText.addTextChangedListener(new TextSyncWatcher(authorTv, 0));
        Button btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new SaidSendClickListener(this, content, editText, 0));

        setupImmersionBar();

    }
}
