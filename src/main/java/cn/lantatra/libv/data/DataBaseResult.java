/*
 * Result holder with chainable setters that each return this. code defaults to 0, and massage and
 * data stay null until set.
 */
package cn.lantatra.libv.data;

import java.util.Map;

public class DataBaseResult {
    private int code;
    private String massage;
    private Map<String, Object> data;

    public int getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getMassage() {
        return massage;
    }

    public DataBaseResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DataBaseResult setData(Map<String, Object> data) {
        this.data = data;
        return this;
    }

    public DataBaseResult setMassage(String massage) {
        this.massage = massage;
        return this;
    }
}
