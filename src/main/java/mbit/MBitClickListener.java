/*
 * Handles both clicks of the mBit screen, choosing by the action fixed at construction. Action 0
 * closes the activity. Any other value copies the text in the R.id.m_bit view to the clipboard
 * under the label "mBit", then shows the copy-success toast.
 */
package mbit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.account.DialogUtils;
import cn.lantatra.libv.R;
import cn.lantatra.libv.view.settings.MBitActivity;

/** MBitActivity's clicks: 0 = toolbar back (closes the screen), 1 = copy the shown mBit to the clipboard. */
public class MBitClickListener implements View.OnClickListener {
    public final MBitActivity activity;
    public final int action;

    public MBitClickListener(MBitActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            activity.finish();
            return;
        }
        // The text is read at click time, so the copy matches what the view shows now.
        CharSequence text = ((TextView) activity.findViewById(R.id.m_bit)).getText();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("mBit", text));
        DialogUtils.showToast(activity, activity.getString(R.string.copy_success));
    }
}
