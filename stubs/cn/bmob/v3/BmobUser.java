// Stand-in for the Bmob SDK (cn.bmob.v3, not served), sign-in part: a plain account service over the
// local store's "_User" table. signUp / loginByAccount keep the signed-in user as the current user
// (as the SDK caches it on the device); logOut forgets it.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Creates the account from this user's username and password and signs it in. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        Object user = null;
        BmobException error = null;
        try {
            Store.signUp(this);
            user = getCurrentUser(getClass());
        } catch (BmobException e) {
            error = e;
        }
        T result = (T) user;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }

    public static <T> T getCurrentUser(Class<T> type) {
        return Store.currentUser(type);
    }

    public static boolean isLogin() {
        return Store.currentUser(BmobUser.class) != null;
    }

    public static void logOut() {
        Store.logOut();
    }

    public static Object getObjectByKey(String key) {
        return Store.currentUserValue(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        Object user = null;
        BmobException error = null;
        try {
            Store.login(account, password);
            user = getCurrentUser(Store.typeArgument(listener, BmobUser.class));
        } catch (BmobException e) {
            error = e;
        }
        T result = (T) user;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }

    /** Reloads the current user from the store, so changes made elsewhere reach the device. */
    public static void fetchUserInfo(FetchUserInfoListener<BmobUser> listener) {
        BmobUser user = null;
        BmobException error = null;
        try {
            Store.refreshCurrentUser();
            user = getCurrentUser(BmobUser.class);
        } catch (BmobException e) {
            error = e;
        }
        BmobUser result = user;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }

    public static void updateCurrentUserPassword(String oldPassword, String newPassword, UpdateListener listener) {
        BmobException error = null;
        try {
            Store.changePassword(oldPassword, newPassword);
        } catch (BmobException e) {
            error = e;
        }
        BmobException e = error;
        Store.post(() -> listener.done(e));
    }

    /** The SDK mails a reset link; here it only checks that an account has that email. */
    public static void resetPasswordByEmail(String email, UpdateListener listener) {
        BmobException error = null;
        try {
            Store.findUserByEmail(email);
        } catch (BmobException e) {
            error = e;
        }
        BmobException e = error;
        Store.post(() -> listener.done(e));
    }
}
