/*
 * Butter Knife binding that fills FlagListFragment's two @BindView fields from the inflated view
 * and clears them again on unbind.
 */
package cn.lantatra.libv.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class FlagListFragment_ViewBinding implements Unbinder {
  public FlagListFragment target;

  public FlagListFragment_ViewBinding(FlagListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyList'", RelativeLayout.class);
    target.emptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'emptyTips'", TextView.class);
  }

  @Override
  public void unbind() {
    FlagListFragment target = this.target;
    // Each binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyList = null;
    target.emptyTips = null;
  }
}
