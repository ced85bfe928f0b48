package said;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * The quote card's done button (SaidPreviewActivity kind 1, TodoConfigActivity kind 0): hands the
 * quote back to the screen's caller as it came ("content") with the author as edited now ("author"),
 * the same extras the screen was opened with, and closes the screen.
 */
public class SaidSendClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String content;
    public final EditText authorEdit;
    public final int kind;

    public SaidSendClickListener(Activity activity, String content, EditText authorEdit, int kind) {
        this.activity = activity;
        this.content = content;
        this.authorEdit = authorEdit;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent().putExtra("content", content)
                .putExtra("author", authorEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
