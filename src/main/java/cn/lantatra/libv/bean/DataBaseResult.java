/*
 * Holds an integer code, a string-keyed data map and a message; each setter returns the same
 * instance so a result can be filled in one chained expression.
 */
package cn.lantatra.libv.bean;

import java.util.Map;

public class DataBaseResult {
    private int code;
    private Map<String, Object> data;
    private String massage;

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
