/*
 * Bmob data object with six public fields, each paired with a getter and setter, that extends
 * BmobObject so it can be saved and fetched through the Bmob SDK.
 */
package cn.lantatra.libv.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class AppVersion extends BmobObject {
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BmobFile getPath() {
        return path;
    }

    public void setPath(BmobFile path) {
        this.path = path;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    /**
     * Boxed Boolean, so it is null when never set; callers that unbox it must check for null
     * first.
     */
    public Boolean getIsforce() {
        return isforce;
    }

    public void setIsforce(Boolean isforce) {
        this.isforce = isforce;
    }

    public Number getVersion_i() {
        return version_i;
    }

    public void setVersion_i(Number version_i) {
        this.version_i = version_i;
    }

    public String getTarget_side() {
        return target_side;
    }

    public void setTarget_side(String target_side) {
        this.target_side = target_side;
    }

    public String version;
    public BmobFile path;
    public String update_log;
    public Boolean isforce;
    /**
     * Declared as Number, so callers convert it with intValue() or similar rather than casting to
     * one concrete type.
     */
    public Number version_i;
    public String target_side;
}
