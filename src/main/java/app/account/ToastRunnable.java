/*
 * A Runnable that shows a long toast with a string resource, using the context held by a
 * ValidateTask.
 */
package app.account;

import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final ValidateTask owner;
    public final int messageId;

    public ToastRunnable(ValidateTask validateTask, int messageId) {
        this.owner = validateTask;
        this.messageId = messageId;
    }

    public void run() {
        // The duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.owner.context, this.messageId, 1).show();
    }
}
