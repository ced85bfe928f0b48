package helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import callback.ResultCallback;

import cn.lantatra.libv.data.CurrentUser;

/**
 * Dialogs and toasts of the account screens. Request callbacks call these from their own thread, so
 * each one runs on the main thread.
 */
public final class DialogUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DialogUtils() {
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    /** One-field dialog: OK hands the text to onSuccess, cancel calls onFailure. */
    public static void showInputDialog(Context context, String title, String message, ResultCallback callback) {
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onSuccess(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onFailure(""))
                .show();
    }

    public static void toast(String text) {
        Context context = CurrentUser.application;
        onMain(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showMessage(Context context, String message) {
        onMain(() -> new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, DialogListeners.DISMISS)
                .show());
    }
}
