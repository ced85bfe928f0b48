/*
 * Login screen. It passes itself as the LoginView to a LoginPresenterImpl and routes taps on its
 * text views to separate listener classes. Progress is shown and hidden by sending message codes
 * to a LoginHandler. On success it posts a LoginSuccess AppEvent, finishes, and shows a toast. The
 * static accessors let the handler and listener classes reach the handler and the event and
 * password methods.
 */
package cn.lantatra.libv.View;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.ApplicationBase.BaseActivity;
import cn.lantatra.libv.Bean.LibvUser;
import cn.lantatra.libv.R;

import app.common.core.presenter.LoginPresenter;
import app.common.core.presenter.LoginPresenterImpl;
import app.common.core.event.AppEvent;
import app.common.core.ui.LoginHandler;
import app.common.core.ui.RegisterClickListener;
import app.common.core.ui.QqSignUpClickListener;
import app.common.core.ui.SignUpClickListener;
import app.common.core.ui.PasswordUpdateCallback;
import app.common.core.ui.LoginView;

import g.g.a.f_2;

public class LoginActivity extends BaseActivity implements LoginView {

    public TextView loginText, qqSignUpText;
    public TextView signUpText;
    public EditText emailInput;
    public EditText passwordInput;
    public ProgressDialog progressDialog;
    public LoginPresenter presenter;
    @SuppressLint("HandlerLeak") public Handler handler = new LoginHandler(LoginActivity.this);
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This call is paired with the f_2.a(this).a() call in onDestroy.
        f_2.a(this).b();
        presenter = new LoginPresenterImpl(this);

        signUpText = (TextView) findViewById(R.id.tv_sign_up);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        // The view with id Resigh_text gets the Login label, but its taps go to
        // RegisterClickListener.
        loginText = (TextView) findViewById(R.id.Resigh_text);
        loginText.setText(getString(R.string.Login));
        loginText.setOnClickListener(new RegisterClickListener(LoginActivity.this));

        qqSignUpText =(TextView) findViewById(R.id.QQ_sign_up);
        qqSignUpText.setOnClickListener(new QqSignUpClickListener(LoginActivity.this));

        signUpText.setOnClickListener(new SignUpClickListener(LoginActivity.this));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        f_2.a(this).a();
    }

    // Static accessors used by the handler and listener classes.
    public static Handler getHandler(LoginActivity activity) {
        return activity.handler;
    }

    public static void postLoginEvent(LoginActivity activity) {
        activity.postLoginSuccess();
    }

    public static void resetUserPassword(LoginActivity activity) {
        activity.resetPassword();
    }

    public final void postLoginSuccess() {
        j.b.a.d_2.a().b(new AppEvent("LoginSuccess"));
    }

    public final void resetPassword() {
        // The update object carries only the new password and the hadPassword flag, and it is
        // applied to the record of the current user by object id. bmobUser is dereferenced without
        // a check, so a user must be logged in.
        LibvUser newUser = new LibvUser();
        newUser.setPassword("123456");
        newUser.setHadPassword(true);

        BmobUser bmobUser = BmobUser.getCurrentUser(LibvUser.class);

        newUser.update(bmobUser.getObjectId(), new PasswordUpdateCallback(LoginActivity.this));
    }

    @Override public void showProgress() {
        // Codes 1 and 2 are the only link to LoginHandler, and what each one does is decided
        // there, so keep the codes in step with that class.
        handler.sendEmptyMessage(1);
    }

    @Override public void showError(String message) {
        // Appending an empty string turns a null message into the text "null" before it reaches
        // showToast.
        showToast(message + "");
    }

    @Override public void hideProgress() {
        handler.sendEmptyMessage(2);
    }

    @Override public void onLoginSuccess() {
        postLoginSuccess();
        finish();

        showToast(getString(R.string.Login_success));
    }
}
