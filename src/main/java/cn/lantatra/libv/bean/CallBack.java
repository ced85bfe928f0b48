package cn.lantatra.libv.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable response holder with chainable setters: code, info, success and data each return
 * this, so a reply can be built in one expression.
 */
public class CallBack implements Serializable {
    private Integer code;
    private String info;
    /**
     * Starts as an empty map so data(key, value) works without a prior setData. After
     * setData(null), data(key, value) throws a NullPointerException.
     */
    private Map<String, Object> data = new HashMap<>();
    private Boolean success;


    public CallBack() {

    }

    /**
     * Leaves success null and data as the empty map.
     */
    public CallBack(String info, int code) {
        this.code = code;
        this.info = info;
    }

    public CallBack code(Integer code) {
        this.setCode(code);
        return this;
    }


    /**
     * Replaces the map rather than merging. Later data(key, value) calls write into the map the
     * caller passed in.
     */
    public CallBack data(Map<String, Object> data) {
        this.setData(data);
        return this;
    }

    public CallBack data(String key, Object value) {
        this.data.put(key, value);
        return this;
    }

    public Integer getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns null until success or setSuccess has been called.
     */
    public Boolean getSuccess() {
        return success;
    }

    public CallBack info(String info) {
        this.setInfo(info);
        return this;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public CallBack success(Boolean success) {
        this.setSuccess(success);
        return this;
    }
}
