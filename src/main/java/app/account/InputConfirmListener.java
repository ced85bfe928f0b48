/*
 * On a dialog button click, it posts a SyncMessage to the default EventBus. The message carries
 * the key, the EditText's text read at click time rather than at construction, and the fixed
 * value.
 */
package app.account;

import app.page.sync.SyncMessage;

import org.greenrobot.eventbus.EventBus;

import android.content.DialogInterface;
import android.widget.EditText;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final String key;
    public final EditText input;
    public final String value;

    public InputConfirmListener(String key, EditText input, String value) {
        this.key = key;
        this.input = input;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventBus.getDefault().post(new SyncMessage(this.key, this.input.getText().toString(), this.value));
    }
}
