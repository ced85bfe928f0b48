/*
 * A dialog button listener that only dismisses the dialog it belongs to.
 */
package app.account;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
