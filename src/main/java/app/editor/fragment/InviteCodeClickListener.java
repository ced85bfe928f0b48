/*
 * Preference click handler that submits the saved invite code for the signed-in user. It reads the
 * current user's name and the stored "code" value, posts both as a form with an OkHttp client, and
 * hands the call to a NetworkRequestThread together with a UserVipManager and a TagListener. Only
 * the listener's removal callback does any work: it saves the returned code.
 */
package app.editor.fragment;

import app.account.NetworkRequestThread;
import app.account.PreferencesStore;
import app.account.ServerUrls;
import app.account.UserVipManager;
import app.account.callback.TagListener;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.bean.LibvUser;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class InviteCodeClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment3.PreferencesFragment fragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        UserVipManager userVipManager = new UserVipManager();

        final String username = ((LibvUser)BmobUser.getCurrentUser(LibvUser.class)).getUsername();
        SharedPreferences sharedPreferences = fragment.hostActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String code = sharedPreferences.getString("code","");
        // FormBody.Builder.add does not accept null values, so a missing code is sent as an empty
        // string.
        if(code == null) code = "";

        TagListener invitedListener = new TagListener() {
            @Override
            public void onItemsAdded(String... items) {

            }
            @Override
            public void onItemsRemoved(String... items) {
                /*修改邀请码*/
                PreferencesStore userStore = fragment.userStore;
                // Only the first item is stored, under "iCode" in the fragment's userStore; any
                // further items are ignored.
                userStore.editor.putString("iCode", items[0]);
                userStore.editor.commit();
            }
        };

        // Connection attempts give up after 10 seconds and reads give up after 20.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        FormBody body = new FormBody.Builder()
                .add("username",username)
                .add("code",code)
                .build();
        Request request = new Request.Builder()
                .url(ServerUrls.of("https://api.example:8012/active/invitedCode?"))
                .post(body)
                .build();
        Call call = client.newCall(request);
        NetworkRequestThread thread = new NetworkRequestThread(userVipManager,call,invitedListener);
        // start() runs the thread separately, so the click handler returns true without waiting
        // for the request.
        thread.start();
        return true;
    }

    public InviteCodeClickListener(SettingsFragment3.PreferencesFragment fragment){

        this.fragment = fragment;
    }
}
