package listener;

import android.app.Activity;
import android.view.View;

/**
 * Clicks of PassageImportActivity: 0 = the toolbar's back arrow, 1 = "return" after the import;
 * both leave the screen. The passage editor's back arrow (3, view.passage.EditorActivity) too, and the back
 * arrows of TodoConfigActivity (4), SaidPreviewActivity (9), WebActivity (12) and ImageZoomActivity (15).
 */
public class BulletSpan implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public BulletSpan(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
