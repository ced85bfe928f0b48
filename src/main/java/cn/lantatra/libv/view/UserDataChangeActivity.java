/*
 * Screen where a signed-in user edits profile data or password, or asks for a password reset
 * email. onCreate inflates the layout, then initViews looks up the inputs and attaches click
 * listeners, each given this activity. The handler is likewise built around the activity.
 * resetPassword reads the current user's email and asks Bmob to send a reset mail, with the
 * outcome going to a callback that holds both the activity and that email.
 */
package cn.lantatra.libv.View;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.base.BaseActivity;
import cn.lantatra.libv.bean.LibvUser;
import cn.lantatra.libv.R;

import app.core.ui.listener.ChangeClickListener;
import app.core.ui.listener.ChangePasswordClickListener;
import app.core.ui.listener.ForgetPasswordClickListener;
import app.core.ui.listener.ResetPasswordCallback;
import app.core.ui.listener.UserDataHandler;

import com.gyf.immersionbar.ImmersionBar;

public class UserDataChangeActivity extends BaseActivity {
    public EditText nameEdit;
    public EditText emailEdit;
    public EditText passwordEdit;
    public EditText oldPasswordEdit;

    public ProgressDialog loadingDialog;
    public ProgressDialog waitingDialog;

    public Button changeButton;
    public Button changePasswordButton;
    public TextView forgetPasswordText;

    /**
     * Lint's HandlerLeak warning is suppressed for this Handler subclass, which keeps a reference
     * to the activity passed to it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new UserDataHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_data);
        // Must follow setContentView, since findViewById only finds views in the inflated layout;
        // called earlier, every lookup would return null and initViews would fail on
        // setOnClickListener.
        initViews();
        ImmersionBar.with(this).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases its state for an activity by itself when it is destroyed.
    }

    public void initViews(){
        changeButton = (Button) this.findViewById(R.id.change);
        changePasswordButton = (Button) this.findViewById(R.id.change_password);
        nameEdit = (EditText) this.findViewById(R.id.Name);
        emailEdit = (EditText) this.findViewById(R.id.email);
        passwordEdit= (EditText) this.findViewById(R.id.password);
        oldPasswordEdit = (EditText) this.findViewById(R.id.old_password);
        forgetPasswordText = (TextView) this.findViewById(R.id.forgetPassword);
        changeButton.setOnClickListener(new ChangeClickListener(this));
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
        forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));
    }

    public final void resetPassword(){
        // Assumes a user is signed in: the email comes from the locally cached current user, not
        // from what was typed into emailEdit.
        String email = BmobUser.getCurrentUser(LibvUser.class).getEmail();
        BmobUser.resetPasswordByEmail(email, new ResetPasswordCallback(this, email));
    }

}
