/*
 * Full-screen viewer that loads the path or URL from the image_url extra into a zoomable PhotoView
 * through Glide, under a transparent status bar. The back button is pushed below the status bar
 * and wired to a BulletSpan listener with mode 15.
 */
package cn.lantatra.libv.view.passage;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.lantatra.libv.R;
import app.account.DialogUtils;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.ImmersionBar;

import listener.BulletSpan;

public class ImageZoomActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagezoom);
        ImmersionBar.with(this).titleBar(R.id.file_fab).transparentBar().init();
        PhotoView photoView = findViewById(R.id.image_imageview);
        ImageButton back = findViewById(R.id.image_return);
        int height = DialogUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) back.getLayoutParams();//获取返回按钮的布局参数
        // The top margin is the status bar height plus 16dp in pixels. For example, a 24px bar at
        // density 2.5 gives 24 + 40 = 64px, which keeps the button clear of the transparent bar.
        layoutParams.topMargin = height + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());//给返回按钮添加上边距
        // Setting the changed params back on the button makes it apply the new margin.
        back.setLayoutParams(layoutParams);
        String path = getIntent().getStringExtra("image_url");
        Glide.with(this).load(path).into(photoView);
        back.setOnClickListener(new BulletSpan(this, 15));
    }
}
