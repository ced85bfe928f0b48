/*
 * Process-wide accessor for the signed-in user's data. Values live in two preference stores:
 * "libvUser" for account fields and "libvSettings" for feature switches. Getters read the store on
 * every call, and setters write straight through. getUserInfo copies the current values into a
 * UserInfo, and logOut blanks the session fields and turns off five settings.
 */
package cn.lantatra.libv.data;

import android.app.Application;

import app.account.PreferencesStore;

/**
 * A single lazily created instance holds both stores; it can only be obtained through getInstance.
 */
public class CurrentUser {

    /**
     * Account store: email, code, membership title, VIP, username, object id, token, times, assets
     * and punch data.
     */
    private final PreferencesStore sharePreferenceUtils;
    /**
     * Settings store, written only by closeFun in this class.
     */
    private final PreferencesStore sharePreferenceSettings;
    private static CurrentUser currentUser;
    /**
     * May be assigned before the first getInstance call; otherwise the constructor fills it
     * through reflection. It is only read when the instance is built.
     */
    public static Application application;

    private CurrentUser() {
        if (application == null) {
            // Nothing assigns the field: take the running process's Application.
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                // Reflection failures become an unchecked exception, so getInstance throws instead
                // of returning a half-built object.
                throw new IllegalStateException(e);
            }
        }
        this.sharePreferenceUtils = new PreferencesStore(application, "libvUser");
        this.sharePreferenceSettings = new PreferencesStore(application, "libvSettings");
    }

    /**
     * Built on the first call and then reused, so changing application afterwards has no effect on
     * the stores.
     */
    public static CurrentUser getInstance() {
        if (currentUser == null) {
            currentUser = new CurrentUser();
        }
        return currentUser;
    }

    /**
     * Returns a snapshot: each value is read at call time, and later setters do not change the
     * returned object. The token and code are not copied.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAssets(this.getAssets());
        userInfo.setObjectId(this.getObjectId());
        userInfo.setPunch(this.getPunch());
        userInfo.setPunchTime(this.getPunchTime());
        userInfo.setTime(this.getTime());
        userInfo.setUsername(this.getUsername());
        userInfo.setVip(this.getVIP());
        userInfo.setEmail(this.getEmail());
        userInfo.setCreateTime(this.getCreateTime());
        userInfo.setMembershipTitle(this.getMembershipTitle());
        return userInfo;
    }

    /**
     * Every string getter here returns "" when its key is absent, so callers get an empty string
     * rather than null for unset fields.
     */
    public String getEmail() {
        return sharePreferenceUtils.getString("Email", "");
    }

    public void setEmail(String email) {
        sharePreferenceUtils.putString("Email", email);
    }

    public String getCode() {
        return sharePreferenceUtils.getString("code", "");
    }

    public void setCode(String code) {
        sharePreferenceUtils.putString("code", code);
    }

    public String getMembershipTitle() {
        return sharePreferenceUtils.getString("membershipTitle", "");
    }

    public void setMembershipTitle(String mt) {
        sharePreferenceUtils.putString("membershipTitle", mt);
    }

    public String getVIP() {
        return sharePreferenceUtils.getString("VIP", "");
    }

    public void setVIP(String vip) {
        sharePreferenceUtils.putString("VIP", vip);
    }

    public String getUsername() {
        return sharePreferenceUtils.getString("un", "");
    }

    public void setUsername(String username) {
        sharePreferenceUtils.putString("un", username);
    }

    public String getObjectId() {
        return sharePreferenceUtils.getString("ObjectId", "");
    }

    public void setObjectId(String objectId) {
        sharePreferenceUtils.putString("ObjectId", objectId);
    }

    public String getToken() {
        return sharePreferenceUtils.getString("token", "");
    }

    public void setToken(String token) {
        sharePreferenceUtils.putString("token", token);
    }

    public String getCreateTime() {
        return sharePreferenceUtils.getString("createTime", "");
    }

    public void setCreateTime(String createTime) {
        sharePreferenceUtils.putString("createTime", createTime);
    }

    public String getTime() {
        return sharePreferenceUtils.getString("Time", "");
    }

    public void setTime(String time) {
        sharePreferenceUtils.putString("Time", time);
    }

    /**
     * Reads the int directly from the underlying preferences with default 0. Note that putInt
     * takes the value first, then the key.
     */
    public int getAssets() {
        return sharePreferenceUtils.preferences.getInt("Assets", 0);
    }

    public void setAssets(int assets) {
        sharePreferenceUtils.putInt(assets, "Assets");
    }

    public int getPunch() {
        return sharePreferenceUtils.preferences.getInt("Punch", 0);
    }

    public void setPunch(int punch) {
        sharePreferenceUtils.putInt(punch, "Punch");
    }

    public String getPunchTime() {
        return sharePreferenceUtils.getString("punchTime", "");
    }

    public void setPunchTime(String punchTime) {
        sharePreferenceUtils.putString("punchTime", punchTime);
    }


    /**
     * Login state is just a non-empty token. After logOut sets it to "", this returns false.
     */
    public boolean isLogin() {
        return !sharePreferenceUtils.getString("token", "").contentEquals("");
    }

    /**
     * Writes false to five keys in the settings store, not the account store.
     */
    public void closeFun() {
        sharePreferenceSettings.putBoolean("fast", false);
        sharePreferenceSettings.putBoolean("record_dialog", false);
        sharePreferenceSettings.putBoolean("auto_load", false);
        sharePreferenceSettings.putBoolean("ttf_total", false);
        sharePreferenceSettings.putBoolean("notification_record", false);
    }

    /**
     * Email, membership title, create time and assets are kept. Punch is set to -1 rather than 0,
     * so after logout getPunch returns -1, while a never-set value returns 0.
     */
    public void logOut() {
        setVIP("");
        setCode("");
        setToken("");
        setUsername("");
        setTime("");
        setPunchTime("");
        setObjectId("");
        setPunch(-1);
        closeFun();
    }
}
