/*
 * Click handler that dismisses the BottomSheetDialog it was built with; DonateDialog attaches it
 * to the toolbar's navigation icon so that tapping the icon closes the sheet.
 */
package app.account;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClickListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }
}
