/*
 * Sets the contentInput, textInputLayout and floatingActionButton fields of a FlagEditFragment
 * from a root view by id, and sets them to null on unbind. A second unbind throws
 * IllegalStateException, because target is already null.
 */
package cn.lantatra.libv.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public class FlagEditFragment_ViewBinding implements Unbinder {
    public FlagEditFragment target;

    public FlagEditFragment_ViewBinding(FlagEditFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so the
        // layout must contain all three views.
        target.contentInput = Utils.findRequiredViewAsType(source, R.id.content_input, "field 'contentInput'", EditText.class);
        target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.date, "field 'textInputLayout'", TextInputLayout.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'floatingActionButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        FlagEditFragment target = this.target;
        // Clearing target first makes any later unbind call fail here, before it touches the
        // fragment's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentInput = null;
        target.textInputLayout = null;
        target.floatingActionButton = null;
    }
}
