/*
 * Logs a user in through Bmob, then stores the password, encrypted by AesUtil under the user's
 * object id, as the user's secret. LoadCallback gets showLoading first. A login error reports
 * showError and onFinished here. After a successful login, SecretUpdateListener reports the
 * outcome once the user update returns.
 */
package app.account.callback;

import app.editor.fragment.LoadCallback;

import common.util.AesUtil;

import kotlin.jvm.internal.Intrinsics;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.lantatra.libv.bean.LibvUser;

public class LoginHelper implements LoginCallback {
    public LoadCallback callback;

    public LoginHelper(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(String edAc, String edPw) {
        callback.showLoading();
        BmobUser.loginByAccount(edAc, edPw, new LogInListener<BmobUser>() {
            @Override
            public void done(BmobUser user, BmobException e) {
                if (e == null) {
                    //登陆成功
                    decodeString(edPw,BmobUser.getCurrentUser(LibvUser.class));
                } else {
                    // The int error code is joined straight onto the message; for example, code
                    // 101 with message "x" gives "101x".
                    callback.showError(e.getErrorCode() + e.getMessage());
                    callback.onFinished();
                }

            }
        });
    }

    // Stores the password, encrypted with the user's object id, as the user's secret
    private void decodeString(String result, LibvUser user) {

        String password = user.getObjectId();
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        if (password == null) {
            Intrinsics.throwUninitializedPropertyAccessException("password");
            throw null;
        }

        try {
            result = AesUtil.encryptString2Base64(result, password, "");
            Intrinsics.checkNotNullExpressionValue(result, "AESUtil.encryptString2Ba\u202664(content, password, \"\")");
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption throws, the secret becomes an empty string and the update still runs.
            result = "";
        }

        user.setSecret(result);
        // onFinished is left to SecretUpdateListener, so loading lasts until the user update
        // completes.
        user.update(user.getObjectId(), new SecretUpdateListener(this));
    }
}
