package said;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Mirrors an edited field into the quote card's author line as the user types: SaidPreviewActivity's
 * location (kind 1) and TodoConfigActivity's author (kind 0).
 */
public class TextSyncWatcher implements TextWatcher {
    public final TextView target;
    public final int kind;

    public TextSyncWatcher(TextView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        target.setText(s.toString());
    }
}
