/*
 * Plain copy of the user fields that CurrentUser.getUserInfo reads from preferences, so it
 * reflects the stored values at the moment it was built.
 */
package cn.lantatra.libv.data;

public class UserInfo {
    /**
     * Read from the int preference "Assets", which defaults to 0 when unset.
     */
    private int assets;

    private String username;
    private String createTime;

    private String objectId;

    private String time;
    /**
     * Is -1 after CurrentUser.logOut, and 0 when the stored value was never written.
     */
    private int punch;
    private String punchTime;
    /**
     * Holds the stored "VIP" string as-is, which is "" after logout.
     */
    private String vip;
    private String email;
    private String membershipTitle;

    public int getAssets() {
        return assets;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getMembershipTitle() {
        return membershipTitle;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPunch() {
        return punch;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public String getVip() {
        return vip;
    }

    public void setAssets(int assets) {
        this.assets = assets;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMembershipTitle(String membershipTitle) {
        this.membershipTitle = membershipTitle;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPunch(int punch) {
        this.punch = punch;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
