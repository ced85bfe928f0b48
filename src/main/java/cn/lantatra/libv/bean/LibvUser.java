/*
 * Extends the Bmob user with a punch count and punch time, a Multi flag, and Time, VIP and Secret
 * strings, all held in public fields. Time and VIP have getters but no setters, so they change
 * only through direct field access.
 */
package cn.lantatra.libv.bean;

import cn.bmob.v3.BmobUser;

/**
 * 扩展Libv官方账号
 */
public class LibvUser extends BmobUser {

    /**
     * An int, so it reads 0 on a new object that has never been set.
     */
    public int Punch;

    public String punchTime;


    public boolean Multi;
    public String Time;
    public String VIP;
    public String Secret;


    public int getPunch() {
        return Punch;
    }

    public void setPunch(int punch) {
        this.Punch = punch;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public boolean getMulti() {
        return Multi;
    }

    public String getTime() {
        return Time;
    }

    public String getVIP() {
        return VIP;
    }

    public void setMulti(boolean multi) {
        this.Multi = multi;
    }


    public String getSecret() {

        return Secret;

    }

    public void setSecret(String secret) {

        Secret = secret;

    }
}
