/*
 * Settings screen for the WebDAV connection. setupToolbar opens the libvSettings preference store,
 * fills the name, password and URL fields and the webdav checkbox from it, and wires the checkbox
 * and the sync button; the button saves the three fields and starts a ContentCheckThread with
 * them. messageHandler turns result codes into toasts, and while attached the fragment takes over
 * the activity's back button and pops itself off the back stack.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.account.DialogUtils;
import app.account.PreferencesStore;
import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;
import cn.lantatra.libv.R;

public class SettingsFragment4 extends ThemedFragment implements ThemedActivity.OnBackListener {
    /**
     * Created in setupToolbar, so it is null until then; the checkbox listener and the sync button
     * both rely on it.
     */
    public PreferencesStore prefs;
    
    public EditText webNameInput, passwordInput, urlInput;

    @Override
    public void setupToolbar() {
        title = getString(R.string.title_webdav);
        super.setupToolbar();
                // 如果启用了深度文本，则设置标题颜色
                if (deepTextEnabled) {
                    toolbar.setTitleTextColor(getResources().getColor(R.color.textcolor));
                }
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_menu_backup,
                parentActivity, deepTextEnabled));
        prefs = new PreferencesStore(parentActivity, "libvSettings");
        String webName = prefs.preferences.getString("web_name", "");
        if (webName == null) {
            webName = "";
        }
        String webPass = prefs.preferences.getString("web_pass", "");
        if (webPass == null) {
            webPass = "";
        }
        String webUrl = prefs.preferences.getString("web_url", "");
        if (webUrl == null) {
            webUrl = "";
        }
        webNameInput = ((EditText) rootView.findViewById(R.id.webNameInput));
        webNameInput.setText(webName);
        passwordInput = ((EditText) rootView.findViewById(R.id.passwordInput));
        passwordInput.setText(webPass);
        urlInput = ((EditText) rootView.findViewById(R.id.urlInput));
        urlInput.setText(webUrl);
        CheckBox common = (CheckBox) rootView.findViewById(R.id.webdav);
        // Defaults to unchecked when webdav has never been saved.
        common.setChecked(this.prefs.preferences.getBoolean("webdav", false));
        common.setOnCheckedChangeListener(this::onWebdavChanged);

        ((Button) this.rootView.findViewById(R.id.btn_sync))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        String webName = SettingsFragment4.this.webNameInput.getText().toString();
                        String webPass = SettingsFragment4.this.passwordInput.getText().toString();
                        String webUrl = SettingsFragment4.this.urlInput.getText().toString();
                        // Each value is committed on its own before the next put, so the three
                        // keys are written one after another, and the thread starts only after all
                        // three commits return.
                        SettingsFragment4.this.prefs.editor.putString("web_name", webName);
                        SettingsFragment4.this.prefs.editor.commit();
                        SettingsFragment4.this.prefs.editor.putString("web_pass", webPass);
                        SettingsFragment4.this.prefs.editor.commit();
                        SettingsFragment4.this.prefs.editor.putString("web_url", webUrl);
                        SettingsFragment4.this.prefs.editor.commit();
                        // Receives the same untrimmed strings that were just saved.
                        new ContentCheckThread(SettingsFragment4.this, webName, webPass, webUrl).start();
                    }
                });
    }

    /**
     * Stores the checkbox state under webdav at once; both branches amount to putBoolean("webdav",
     * isChecked) followed by commit.
     */
    public void onWebdavChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.prefs.editor.putBoolean("webdav", true);
            this.prefs.editor.commit();
            return;
        }
        this.prefs.editor.putBoolean("webdav", false);
        this.prefs.editor.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting4;
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what;
            // Codes 4, 5 and 10 show the login error, login connect and sync strings; any other
            // code is ignored.
            switch (message.what){
                case 4:
                    what=R.string.login_error;
                    DialogUtils.showToast(SettingsFragment4.this.parentActivity,
                        SettingsFragment4.this.getString(what));
                    break;
                case 5:
                    what=R.string.login_connect;
                    DialogUtils.showToast(SettingsFragment4.this.parentActivity,
                        SettingsFragment4.this.getString(what));
                    break;
                case 10:
                    what=R.string.msg_sync;
                    DialogUtils.showToast(SettingsFragment4.this.parentActivity,
                        SettingsFragment4.this.getString(what));
                    break;
                }

        }
    };

    @Override
    public void onAttach(Context context) {
        // Besides the usual attach, registers this fragment for back presses and turns
        // interception on; onDetach undoes both, so the activity's own back handling returns once
        // the fragment leaves.
        super.onAttach(context);
        ((ThemedActivity) getActivity()).setBackListener(this);
        ((ThemedActivity) getActivity()).setInterceptBack(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ThemedActivity) getActivity()).setBackListener(null);
        ((ThemedActivity) getActivity()).setInterceptBack(false);
    }

    @Override
    public void onBack() {
        // The pop is asynchronous, so the screen leaves on a later pass rather than before onBack
        // returns.
        parentActivity.getSupportFragmentManager().popBackStack();
    }
}
