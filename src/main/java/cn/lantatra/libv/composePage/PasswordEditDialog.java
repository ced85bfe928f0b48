/*
 * Click action for the password row. Invoking it builds an AlertDialog from an inflated layout
 * with three masked fields for the old, new and repeated password, each with a hint from
 * resources. The positive button hands a PasswordDialogClickListener the three fields and a
 * PasswordUpdateRequest bound to the password and username states, while the negative button uses
 * a shared dismiss listener.
 */
package cn.lantatra.libv.composePage;

import androidx.compose.runtime.MutableState;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.lantatra.libv.R;

import androidx.appcompat.app.AlertDialog;

import helpers.DialogListeners;
import helpers.PasswordDialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PasswordEditDialog extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        showDialog();
        return Unit.INSTANCE;
    }

    public final void showDialog() {
        Activity context = this.activity;
        String title = context.getString(2131755649);
        String message = this.activity.getString(2131755650);
        Activity dialogActivity = this.activity;
        MutableState<String> passwordState = this.password;
        MutableState<String> usernameState = this.username;
        // The request object is created before the dialog and is bound to the shared states, so
        // any input it later receives updates what the row shows.
        PasswordUpdateRequest result = new PasswordUpdateRequest(this.activity, passwordState, usernameState);
        // The hint array order (old, new, then verified) matches the order in which
        // PasswordUpdateRequest reads s[0], s[1] and s[2].
        String[] hint = new String[3];
        String oldHint = dialogActivity.getString(2131755477);
        Intrinsics.checkNotNullExpressionValue(oldHint, "getString(R.string.old_password)");
        hint[0] = oldHint;
        String newHint = this.activity.getString(2131755459);
        Intrinsics.checkNotNullExpressionValue(newHint, "getString(R.string.new_password)");
        hint[1] = newHint;
        String verifiedHint = this.activity.getString(2131755460);
        Intrinsics.checkNotNullExpressionValue(verifiedHint,
                "getString(\n                                                                                            R.string.new_password_verified)");
        hint[2] = verifiedHint;
        // Null checks on the dialog inputs; the result object and the hint array were both created
        // just above.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(hint, "hint");

        // dialog with old, new and repeated password fields
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        LayoutInflater layoutInflater = context.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "context.layoutInflater");
        // Inflated with no parent because the view is handed to the dialog builder below. The
        // layout must contain the three password ids, or findViewById yields null and setHint
        // throws.
        View view = layoutInflater.inflate(2131492932, null);
        EditText oldPassword = (EditText) view.findViewById(R.id.old_password);
        oldPassword.setHint(hint[0]);
        EditText newPassword = (EditText) view.findViewById(R.id.new_password);
        newPassword.setHint(hint[1]);
        EditText verifiedPassword = (EditText) view.findViewById(R.id.new_password_verified);
        verifiedPassword.setHint(hint[2]);
        // All three fields get the same input type, applied after their hints.
        oldPassword.setInputType(129);
        newPassword.setInputType(129);
        verifiedPassword.setInputType(129);
        builder.setView(view);
        // Cancel uses the shared dismiss listener; both button labels come from string resources.
        builder.setNegativeButton(2131755143, DialogListeners.DISMISS);
        // The fields themselves are passed rather than their text, so the entered values can only
        // be read once the button is pressed.
        builder.setPositiveButton(2131755476,
                new PasswordDialogClickListener(result, oldPassword, newPassword, verifiedPassword));
        // show() builds and displays the dialog. This method returns at once while the dialog
        // stays open.
        builder.show();
    }

    /**
     * Arity 0: invoke takes no arguments.
     */
    public PasswordEditDialog(InfoEditActivity activity, MutableState<String> password, MutableState<String> username) {
        super(0);
        this.activity = activity;
        this.password = password;
        this.username = username;
    }

    public final InfoEditActivity activity;
    public final MutableState<String> password;
    public final MutableState<String> username;
}
