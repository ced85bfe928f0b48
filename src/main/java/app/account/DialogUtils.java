/*
 * Static UI helpers for soft-keyboard control, themed dialogs, custom-layout toasts and bitmap
 * utilities. The dialog helpers report user choices outward either by posting SyncMessage events
 * on the default EventBus or by calling a TagListener with a tag string first. Dialogs that take
 * input hide the keyboard when they are dismissed, through the posted hide helpers. Several
 * methods inflate layouts and look up strings and colors by fixed resource ids.
 */
package app.account;

import app.page.sync.SyncMessage;
import app.account.callback.TagListener;
import app.theme.ui.ThemedActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.greenrobot.eventbus.EventBus;

import cn.lantatra.libv.R;

import cn.bmob.v3.Bmob;

public class DialogUtils {

    /**
     * Posting to the decor view runs the hide after the current UI work, for example after a
     * dialog has closed. Any exception thrown while posting is only printed.
     */
    public static void postHideKeyboard(AppCompatActivity hostActivity) {
        try {
            hostActivity.getWindow().getDecorView().post(() -> hideKeyboard(hostActivity));
        } catch (Exception e) {
            String message = "close keyboard wrong:" + e.getMessage();
            hostActivity.getLocalClassName();
            e.printStackTrace();
        }
    }
    /**
     * Works like postHideKeyboard, but the deferred task also runs onBackListener once the hide
     * request has been made.
     */
    public static void postHideKeyboardThen(AppCompatActivity hostActivity, ThemedActivity.OnBackListener onBackListener) {
        try {
            hostActivity.getWindow().getDecorView().post(() -> hideKeyboardThen(hostActivity , onBackListener));
        } catch (Exception e) {
            String message = "close keyboard wrong:" + e.getMessage();
            hostActivity.getLocalClassName();
            e.printStackTrace();
        }
    }
    /**
     * Only the window's currently focused view can supply the token. When nothing has focus, no
     * hide request is made.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        View view = activity.getWindow().getCurrentFocus();
        if(view != null){
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.getLocalClassName();
        }
    }

    public static void hideKeyboardThen(AppCompatActivity activity, ThemedActivity.OnBackListener onBackListener) {
        View view = activity.getWindow().getCurrentFocus();
        if(view != null){
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.getLocalClassName();
        }
        // onBack runs even when no view had focus, so the callback fires whether or not a keyboard
        // was hidden.
        onBackListener.onBack();
    }


    public static void showKeyboard(AppCompatActivity activity, EditText editText) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
        activity.getLocalClassName();
    }

    /**
     * Deferring through the decor view lets the EditText be attached and focused before
     * showSoftInput asks for the keyboard.
     */
    public static void showKeyboardDeferred(AppCompatActivity hostActivity, EditText editText) {
        hostActivity
                .getWindow()
                .getDecorView()
                .post(() -> showKeyboard(hostActivity, editText));
    }

    /**
     * The bitmap is bottomSpacing pixels taller than the view. The view draws from the top, so the
     * extra rows stay blank; a 100x200 view with spacing 20 yields a 100x220 capture.
     */
    public static Bitmap captureView(View view, int bottomSpacing) {
        Bitmap copy =
                Bitmap.createBitmap(
                        view.getWidth(), view.getHeight() + bottomSpacing, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(copy));
        return copy;
    }

    /**
     * The positive button posts a SyncMessage carrying page and the typed text. When isList is
     * exactly 1, a neutral button is added that posts a fixed string resource instead. Every
     * button dismisses the dialog.
     */
    public static void showInputDialog(AppCompatActivity activity, String page, String title, String content, int isList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(content);

        View view = activity.getLayoutInflater().inflate(2131492923, null);
        final EditText input = view.findViewById(2131296744);
        input.requestFocus();
        builder.setView(view);

        builder.setNegativeButton(
                2131755157,
                (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(
                2131755388,
                (dialog, which) -> {
                    EventBus.getDefault().post(new SyncMessage(page, input.getText().toString()));
                    dialog.dismiss();
                }
        );

        if(isList==1) builder.setNeutralButton(
                2131755503,
                (dialog, which) -> {
                    EventBus.getDefault().post(new SyncMessage(page, activity.getString(2131755379)));
                    dialog.dismiss();
                });

        // Dismissal by any route, whether a button, back or an outside tap, schedules the keyboard
        // hide.
        builder.setOnDismissListener(dialog -> postHideKeyboard(activity));

        builder.show();
    }
    /**
     * Prefills four fields and reports through confirmProcess. Neutral sends only the "Neutral"
     * tag. Save sends the content, icon, clamped position and href, in that order. Cancel just
     * dismisses.
     */
    public static void showEditDialog(AppCompatActivity activity, String title, String icon, String position, String content, String href, TagListener confirmProcess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        View view = activity.getLayoutInflater().inflate(2131492918, null);

        final EditText inputPosition = view.findViewById(2131296413);
        inputPosition.setText(position);
        final EditText inputIcon = view.findViewById(R.id.icon);
        inputIcon.setText(icon);
        final EditText inputContent = view.findViewById(R.id.content);
        inputContent.setText(content);
        final EditText inputHref = view.findViewById(2131296689);
        inputHref.setText(href);
        builder.setView(view);

        builder.setNeutralButton(2131755218,(dialog, which) -> confirmProcess.onItemsRemoved("Neutral"));
        builder.setNegativeButton(2131755157,(dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(2131755227,
                (dialog, which) -> {
                    // The position is capped at the content length. With content "hello" (5 chars)
                    // and position "9", cur becomes 5. A negative number passes through unchanged.
                    int len = inputContent.getText().toString().length();
                    // Empty or non-numeric position text saves nothing.
                    int cur;
                    try {
                        cur = Integer.parseInt(inputPosition.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    cur = cur > len ? len : cur;
                    confirmProcess.onItemsRemoved("Save",inputContent.getText().toString() , inputIcon.getText().toString() , "" + cur , inputHref.getText().toString());
                }
        );

        inputPosition.requestFocus();

        builder.setOnDismissListener(dialog -> postHideKeyboard(activity));

        builder.show();
    }
    /**
     * Uses the application context from Bmob, so this can be called without an activity. str must
     * be a string resource id.
     */
    public static void showAppToastRes(int str) {
        LayoutInflater inflater1 = LayoutInflater.from(Bmob.getApplicationContext());
        View layout = inflater1.inflate(2131493045, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(Bmob.getApplicationContext().getString(str));

        Toast toast = new Toast(Bmob.getApplicationContext());
        toast.setView(layout);
        toast.show();
    }
    /**
     * Same custom toast layout as showAppToast, but inflated with the caller's context.
     */
    public static void showToast(Context activity, String str) {
        LayoutInflater inflater1 = LayoutInflater.from(activity);
        View layout = inflater1.inflate(2131493045, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(str);

        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.show();
    }
    public static void showAppToast(String str) {
        LayoutInflater inflater1 = LayoutInflater.from(Bmob.getApplicationContext());
        View layout = inflater1.inflate(2131493045, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(str);

        Toast toast = new Toast(Bmob.getApplicationContext());
        toast.setView(layout);
        toast.show();
    }
    /**
     * Content longer than 500 characters is shown as its first 300 plus "...", so a 600-character
     * text displays as 303 characters. Positive posts "ok" and, when ignore is true, a neutral
     * button posts "mid", both under type. The negative button posts nothing and only closes the
     * dialog.
     */
    public static void showConfirmDialog(AppCompatActivity activity, String type, String title, String content, String confirm, String back, boolean ignore, String ignoreN) {
        String contentNew = (content.length() > 500) ? (content.substring(0 , 300) + "...") : content;
        AlertDialog.Builder builder = ignore ?
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(contentNew)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new SyncMessage(type, "ok"));
                            }
                        })
                        .setNeutralButton(ignoreN, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new SyncMessage(type, "mid"));
                            }
                        }) :
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(contentNew)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new SyncMessage(type, "ok"));
                            }
                        });

        builder.setNegativeButton(back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * The whole canvas is first filled with color, then the source is drawn on top, so transparent
     * areas of the source take on the color. The input bitmap is recycled, so callers must use
     * only the returned bitmap afterward.
     */
    public static Bitmap tintBitmap(int color, Bitmap bitmap) {
        Paint p = new Paint();
        p.setColor(color);

        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(ret);

        canvas.drawRect(0f, 0f, (float) bitmap.getWidth(), (float) bitmap.getHeight(), p);
        canvas.drawBitmap(bitmap, 0f, 0f, p);
        bitmap.recycle();
        return ret;
    }

    
    /**
     * The platform dimen is looked up by name. If it does not exist, getIdentifier returns 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getNavigationBarHeight(AppCompatActivity activity) {
        Resources resources = activity.getResources();
        @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Same lookup as getNavigationBarHeight, using the status_bar_height dimen.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Empty text in input sends nothing. Otherwise confirmProcess receives "Positive", then the
     * text of input, then the text of input1.
     */
    public static void handleSave(EditText input ,TagListener confirmProcess, EditText input1 , DialogInterface dialog, int which) {
        if (input.getText().toString().contentEquals("")) {
        } else {
            confirmProcess.onItemsRemoved("Positive",input.getText().toString(),input1.getText().toString());
        }
    }
    /**
     * Same rule as handleSave, but with the "Neutral" tag.
     */
    public static void handleNeutral(EditText input ,TagListener confirmProcess, EditText input1 , DialogInterface dialog, int which) {
        if (input.getText().toString().contentEquals("")) {
        } else {
            confirmProcess.onItemsRemoved("Neutral",input.getText().toString(),input1.getText().toString());
        }

    }

    /**
     * state true tints with the first color resource and false with the second. The drawable is
     * created fresh on each call, so tinting does not affect other uses of res.
     */
    public static VectorDrawableCompat getTintedIcon(int res , Context context , boolean state){
        VectorDrawableCompat icon =  VectorDrawableCompat.create(context.getResources(), res, null);
        int tintColor = state ?  context.getResources().getColor(2131099680) : context.getResources().getColor(2131099923);
        icon.setTint(tintColor);
        return icon;
    }
}
