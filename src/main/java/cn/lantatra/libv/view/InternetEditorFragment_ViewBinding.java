/*
 * Binds InternetEditorFragment's toolbar and editor ViewPager by id from the inflated view, and
 * fails if either is absent; unbind clears both fields.
 */
package cn.lantatra.libv.View;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class InternetEditorFragment_ViewBinding implements Unbinder {
  public InternetEditorFragment target;

  public InternetEditorFragment_ViewBinding(InternetEditorFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editorViewPager = Utils.findRequiredViewAsType(source, R.id.editor_viewpager, "field 'editorViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InternetEditorFragment target = this.target;
    // Because target is nulled first, a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editorViewPager = null;
  }
}
