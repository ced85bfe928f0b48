/*
 * Robolectric test of LoginHelper through Bmob. setUp signs up bob and logs out. login must then
 * call showLoading, onSuccess and onFinished in that order and leave bob as current user with the
 * password stored encrypted. The secret decrypts with the user's object id as key and an empty
 * third argument.
 */
package app.account.callback;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.editor.fragment.LoadCallback;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.bean.LibvUser;
import common.util.AesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** LoginFragment's login through LoginHelper / SecretUpdateListener on the Bmob stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHelperTest {
    /**
     * Each callback appends its own tag, so the list records both which calls ran and their order.
     */
    private final List<String> events = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback() {
        public void onSuccess() { events.add("success"); }
        public void showLoading() { events.add("start"); }
        public void showError(String error) { events.add("error:" + error); }
        public void onFinished() { events.add("finished"); }
    };

    @Before
    public void setUp() {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        BmobUser user = TestAccounts.signUp("bob", "secret1");
        // Logged out so login has to sign in rather than find a current user.
        BmobUser.logOut();
    }

    @Test
    public void loginSignsInAndStoresTheEncryptedSecret() throws Exception {
        new LoginHelper(callback).login("bob", "secret1");
        // Lets the sign-in answer posted to the main looper arrive before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "success", "finished"), events);
        LibvUser user = BmobUser.getCurrentUser(LibvUser.class);
        assertEquals("bob", user.getUsername());
        assertEquals("secret1", AesUtil.decryptString(user.getSecret(), user.getObjectId(), ""));
    }
}
