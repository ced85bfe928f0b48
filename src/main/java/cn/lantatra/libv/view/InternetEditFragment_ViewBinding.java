/*
 * Binds the edit-page widgets of InternetEditFragment from its inflated layout. The constructor
 * looks up each required view by id, casts it and writes it straight into the fragment's public
 * fields, and unbind sets those fields back to null. The constructor must run after the layout is
 * inflated and before the fragment uses any of the fields. Each binding can be unbound once only.
 */
package cn.lantatra.libv.View;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

public class InternetEditFragment_ViewBinding implements Unbinder {
  public InternetEditFragment target;

  /**
   * Each lookup finds the view by id inside source and casts it to the given class. The quoted
   * field name is used only in the exception thrown when the id is missing, so every id here must
   * exist in the inflated layout.
   */
  public InternetEditFragment_ViewBinding(InternetEditFragment target, View source) {
    this.target = target;

    target.contentInput = Utils.findRequiredViewAsType(source, R.id.content_input, "field 'contentInput'", EditText.class);
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.title_input, "field 'titleInput'", EditText.class);
    target.headingBtn = Utils.findRequiredViewAsType(source, R.id.heading, "field 'headingBtn'", ImageButton.class);
    target.boldBtn = Utils.findRequiredViewAsType(source, R.id.bold, "field 'boldBtn'", ImageButton.class);
    target.italicBtn = Utils.findRequiredViewAsType(source, R.id.italic, "field 'italicBtn'", ImageButton.class);
    target.blockCodeBtn = Utils.findRequiredViewAsType(source, R.id.code, "field 'blockCodeBtn'", ImageButton.class);
    target.quoteBtn = Utils.findRequiredViewAsType(source, R.id.quote, "field 'quoteBtn'", ImageButton.class);
    target.listNumberBtn = Utils.findRequiredViewAsType(source, R.id.list_number, "field 'listNumberBtn'", ImageButton.class);
    target.listBulletBtn = Utils.findRequiredViewAsType(source, R.id.list_bullet, "field 'listBulletBtn'", ImageButton.class);
    target.linkBtn = Utils.findRequiredViewAsType(source, R.id.link, "field 'linkBtn'", ImageButton.class);
    target.imageBtn = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageBtn'", ImageButton.class);
    // Field names and ids do not always match here: translation takes R.id.transition and mdelete
    // takes R.id.finish, so search by id when editing the layout.
    target.translation = Utils.findRequiredViewAsType(source,R.id.transition,"field 'translation'",ImageButton.class);
    target.tag = Utils.findRequiredViewAsType(source,R.id.tag,"field 'tag'",ImageButton.class);
    target.tag_a = Utils.findRequiredViewAsType(source,R.id.tag_a,"field 'tag_a'",ImageButton.class);
    target.mdelete = Utils.findRequiredViewAsType(source,R.id.finish,"field 'mdelete'",ImageButton.class);
    target.bracket=Utils.findRequiredViewAsType(source,R.id.bracket,"field 'bracket'",ImageButton.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    res.getString(R.string.dialog_item_text_local_image);
    res.getString(R.string.dialog_item_text_internet_image);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields means a second unbind reaches the null check and throws,
    // rather than running again.
    InternetEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentInput = null;
    target.titleInput = null;
    target.headingBtn = null;
    target.boldBtn = null;
    target.italicBtn = null;
    target.blockCodeBtn = null;
    target.quoteBtn = null;
    target.listNumberBtn = null;
    target.listBulletBtn = null;
    target.linkBtn = null;
    target.imageBtn = null;
    target.translation=null;
    target.tag=null;
    target.tag_a=null;
    target.mdelete=null;
    target.bracket=null;
  }
}
