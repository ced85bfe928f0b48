package account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.account.PictureBedActivity;

/**
 * PictureBedActivity's buttons: 0 = toolbar back (closes the screen), 1 = clear (empties the token
 * and URL, on screen and in libvSettings), 2 = tutorial (says what the two fields are for).
 */
public class PictureBedClickListener implements View.OnClickListener {
    public final PictureBedActivity activity;
    public final int action;

    public PictureBedClickListener(PictureBedActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.tokenEdit.setText("");
                activity.urlEdit.setText("");
                activity.settings3.editor.remove("pic_bed_token").remove("pic_bed_url").apply();
                break;
            case 2:
                new AlertDialog.Builder(activity).setTitle(R.string.accout_bed)
                        .setMessage(R.string.pic_bed_tutorial_text).setPositiveButton(R.string.ok, null).show();
                break;
        }
    }
}
