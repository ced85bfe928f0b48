package cn.lantatra.libv.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantatra.libv.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public class todoEditFragment_ViewBinding implements Unbinder {
    public todoEditFragment target;

    /**
     * Each lookup uses Utils.findRequiredViewAsType, so construction fails as soon as an id is
     * missing from source or names a view of another type. No field stays silently null.
     */
    public todoEditFragment_ViewBinding(todoEditFragment target, View source) {
        this.target = target;

        target.contentInput = Utils.findRequiredViewAsType(source, R.id.evtContent, "field 'contentInput'", EditText.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'time'", TextView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'floatingActionButton'", FloatingActionButton.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        todoEditFragment target = this.target;
        // A second unbind on the same binding throws instead of doing nothing, because target was
        // nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields so this binding no longer holds the fragment
        // even if a later step throws.
        this.target = null;

        target.contentInput = null;
        target.cardView = null;
        target.textInputLayout = null;
        target.time = null;
        target.floatingActionButton = null;
        target.checkBox = null;
    }
}
