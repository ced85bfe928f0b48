/*
 * Connects PreviewFragment's webView and relativeLayout fields to views in an inflated layout and
 * later clears them. The constructor looks each view up by id and type, failing with a message
 * naming the field if one is absent.
 */
package cn.lantatra.libv.View;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class PreviewFragment_ViewBinding implements Unbinder
{
  public PreviewFragment target;

  public PreviewFragment_ViewBinding(PreviewFragment target, View source)
  {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.markdown_content_old, "field 'webView'", WebView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_preview_relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    PreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently succeeding.
    this.target = null;

    target.webView = null;
    target.relativeLayout = null;
  }
}
