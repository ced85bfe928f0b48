/*
 * Shows a dialog with one text input on click, titled with the remove-multidevice summary and
 * prompting with the old-password text. The OK button passes the input field and a TagListener to
 * TextSubmitListener. When the listener's onItemsRemoved runs, it reads the current Bmob user's
 * name and the "code" string saved in libvUser, then calls UserVipManager.invite with the first
 * item. Cancel uses DismissClickListener, and dismissal goes to an ActivityDismissListener on the
 * host activity.
 */
package app.editor.fragment;

import app.account.ActivityDismissListener;
import app.account.DismissClickListener;
import app.account.TextSubmitListener;
import app.account.UserVipManager;
import app.account.callback.LifecycleCallback;
import app.account.callback.TagListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.Preference;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.LibvUser;

public final class ShowInputDialogClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment3.PreferencesFragment fragment;

    public ShowInputDialogClickListener(SettingsFragment3.PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        final AppCompatActivity activity = fragment.hostActivity;
        String title = fragment.getString(R.string.summary_remove_multidevice);
        String message = fragment.getString(R.string.user_old_pwd);

        TagListener listener = new TagListener() {
            @Override
            public void onItemsRemoved(String... tags) {
                UserVipManager manager = new UserVipManager();
                // A current LibvUser is required here, because getUsername() is called on the
                // result directly.
                LibvUser user = (LibvUser) BmobUser.getCurrentUser(LibvUser.class);
                String username = user.getUsername();

                SharedPreferences setting = fragment.hostActivity.getSharedPreferences("libvUser", 0);
                SharedPreferences.Editor editor = setting.edit();
                // A missing "code" entry yields the empty default, and the null check below turns
                // any null into an empty string.
                String password = setting.getString("code", "");
                if (password == null) {
                    password = "";
                }
                // tags must hold at least one item, or tags[0] throws
                // ArrayIndexOutOfBoundsException. The callback's begin and end hooks do nothing.
                manager.invite(username, password, tags[0], new LifecycleCallback() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
            }

            @Override
            public void onItemsAdded(String... item) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        builder.setMessage(message);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with a null parent because the dialog takes it as its view below.
        View textView = inflater.inflate(R.layout.ui_password, null);
        EditText userPassword = (EditText) textView.findViewById(R.id.input);
        // requestFocus() puts the cursor in the input before the dialog is shown.
        userPassword.requestFocus();

        builder.setView(textView);

        builder.setNegativeButton(R.string.cancel, new DismissClickListener());
        builder.setPositiveButton(R.string.ok, new TextSubmitListener(listener, userPassword));
        builder.setOnDismissListener(new ActivityDismissListener(activity));

        builder.show();
        return true;
    }
}
