/*
 * Settings screen for an image host that loads a token, a URL and an enable flag from the
 * libvSettings store into two edit fields and a checkbox. The store and both edit fields are
 * public fields, and every listener is built with this activity. PictureBedClickListener is
 * created with modes 0, 1 and 2 for the toolbar back button, the clear button and the tutorial
 * link. PictureBedCheckListener watches the checkbox.
 */
package cn.lantatra.libv.view.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import account.PictureBedCheckListener;
import account.PictureBedClickListener;

import app.account.PreferencesStore;

import helper.AppContextHolder;

public class PictureBedActivity extends BaseActivity {
    /**
     * Filled from pic_bed_token in onCreate and null before it runs.
     */
    public EditText tokenEdit;
    public EditText urlEdit;
    /**
     * Store opened on libvSettings in onCreate and null before then.
     */
    public PreferencesStore settings3;
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings3 = new PreferencesStore(this, "libvSettings");
        // The deepText flag, false by default, switches the title to the night text colour and is
        // passed to the back-icon tint.
        final boolean masterNight = settings3.preferences.getBoolean("deepText", false);
        setContentView(R.layout.activity_picturebed);
        //使用toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.accout_bed);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new PictureBedClickListener(this, 0));
        if (masterNight) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.night_primary_text));
        }
        toolbar.setNavigationIcon(AppContextHolder.tintedIcon(this, R.drawable.ic_arrow_back_black, masterNight));
        setupImmersionBar();
        // Missing keys read as empty strings, so both fields start blank when nothing has been
        // saved.
        String token = settings3.getString("pic_bed_token", "");
        String url = settings3.getString("pic_bed_url", "");
        tokenEdit = findViewById(R.id.pic_bed_token);
        tokenEdit.setText(token);
        urlEdit = findViewById(R.id.pic_bed_url);
        // Keeps the URL field to a single visible line.
        urlEdit.setMaxLines(1);
        urlEdit.setText(url);
        final CheckBox enableBox = findViewById(R.id.pic_bed_enable);
        // The saved pic_bed value is applied before the listener is attached, so loading it does
        // not fire the listener.
        enableBox.setChecked(settings3.preferences.getBoolean("pic_bed", false));
        enableBox.setOnCheckedChangeListener(new PictureBedCheckListener(this));
        Button clearBtn = findViewById(R.id.pic_bed_clear);
        clearBtn.setOnClickListener(new PictureBedClickListener(this, 1));
        TextView tutorialBtn = findViewById(R.id.pic_bed_tutorial);
        tutorialBtn.setOnClickListener(new PictureBedClickListener(this, 2));
    }

}
