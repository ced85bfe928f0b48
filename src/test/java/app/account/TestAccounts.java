package app.account;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.robolectric.shadows.ShadowLooper;

/** Signs a user up through the Bmob stand-in, as the sign-up screen does, and lets its answer arrive. */
public final class TestAccounts {
    private TestAccounts() {
    }

    public static BmobUser signUp(String username, String password) {
        BmobUser user = new BmobUser();
        user.setUsername(username);
        user.setPassword(password);
        user.signUp(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser u, BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        return user;
    }
}
