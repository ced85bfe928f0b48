package account;

import android.widget.CompoundButton;

import cn.lantatra.libv.view.account.PictureBedActivity;

/**
 * PictureBedActivity's enable box: stores "pic_bed" in libvSettings, and with it the token and URL
 * as typed, which the passage editor reads when it uploads an image.
 */
public class PictureBedCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PictureBedActivity activity;

    public PictureBedCheckListener(PictureBedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings3.editor.putBoolean("pic_bed", isChecked)
                .putString("pic_bed_token", activity.tokenEdit.getText().toString().trim())
                .putString("pic_bed_url", activity.urlEdit.getText().toString().trim()).apply();
    }
}
