/*
 * Butter Knife binding for MainFragment. The constructor looks up fifteen views by id in the
 * inflated source view and stores each one in a field of the target fragment, and unbind sets all
 * fifteen fields back to null. Field names often differ from their ids, such as FlagLayout from
 * note_layout, so the ids here, not the names, decide which view each field holds.
 */
package cn.lantatra.libv.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainFragment_ViewBinding implements Unbinder {
    public MainFragment target;

    /**
     * Every lookup is required: findRequiredViewAsType throws if an id is missing from source or
     * the view cannot be cast to the given class. The quoted field name is used only in that error
     * message. Because of this, any layout inflated for MainFragment must contain all fifteen ids.
     */
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.FlagLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'FlagLayout'", LinearLayout.class);
        target.CharaLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'CharaLayout'", LinearLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_menu, "field 'navigationView'", BottomNavigationView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.toolbar_right_button, "field 'imageView'", ImageView.class);
        target.drawerImg = Utils.findRequiredViewAsType(source, R.id.drawer_img_button, "field 'drawerImg'", ImageView.class);
        target.tv_new_chara = Utils.findRequiredViewAsType(source, R.id.tv_new_character, "field 'tv_new_chara'", FloatingActionButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_act_main_character, "field 'mRecyclerView'", RecyclerView.class);
        // bgImage is looked up as a TextView, and textViewname below as a FrameLayout. The
        // layout's views must have these types, or the lookup throws.
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", TextView.class);
        target.textViewCharacter = Utils.findRequiredViewAsType(source, R.id.textview_Character, "field 'textViewCharacter'", TextView.class);
        target.textViewname = Utils.findRequiredViewAsType(source, R.id.frame_desc, "field 'textViewname'", FrameLayout.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", ImageButton.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
        target.punchTips = Utils.findRequiredViewAsType(source, R.id.viewpage_tips, "field 'punchTips'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.bg_image_layout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // The binding's own reference is cleared before the fields are, so a second unbind call
        // throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled here, so the fragment no longer holds any
        // view from the layout after unbind.
        target.drawerLayout = null;
        target.FlagLayout = null;
        target.CharaLayout = null;
        target.navigationView = null;
        target.imageView = null;
        target.drawerImg = null;
        target.tv_new_chara = null;
        target.mRecyclerView = null;
        target.bgImage = null;
        target.textViewCharacter = null;
        target.textViewname = null;
        target.describe = null;
        target.card = null;
        target.punchTips = null;
        target.frameLayout = null;
    }
}
