/*
 * Butter Knife binding that sets MarkFragment's single bound field, emptyList, from the inflated
 * view and clears it again on unbind.
 */
package cn.lantatra.libv.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class MarkFragment_ViewBinding implements Unbinder {
  public MarkFragment target;

  public MarkFragment_ViewBinding(MarkFragment target, View source) {
    this.target = target;

    target.emptyList = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MarkFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyList = null;
  }
}
