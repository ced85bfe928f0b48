/*
 * Ends the LoginHelper flow once the secret update returns. Success calls onSuccess. Failure logs
 * the Bmob user out and shows the error code joined to the message. onFinished runs in both cases.
 */
package app.account.callback;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class SecretUpdateListener extends UpdateListener {

    public final LoginHelper loginHelper;

    public SecretUpdateListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            loginHelper.callback.onSuccess();
        } else {
            BmobUser.logOut();
            loginHelper.callback.showError(e.getErrorCode() + e.getMessage());
        }
        loginHelper.callback.onFinished();
    }
}
