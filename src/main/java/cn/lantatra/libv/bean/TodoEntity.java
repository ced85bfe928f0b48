/*
 * A to-do item that Gson maps to and from JSON using the SerializedName keys, with getters and
 * setters only.
 */
package cn.lantatra.libv.bean;

import com.google.gson.annotations.SerializedName;

public class TodoEntity {

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @SerializedName("id")
    private int id;
    /**
     * The finished and repeat states are kept as ints, not booleans, so they read 0 when absent
     * from the JSON.
     */
    @SerializedName("isFinish")
    private int isFinish;
    @SerializedName("isRepeat")
    private int isRepeat;
    /**
     * Time stays a raw string; nothing here parses it.
     */
    @SerializedName("time")
    private String Time;
    @SerializedName("content")
    private String Content;

    public int getId() {
        return id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public String getTime() {
        return Time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setTime(String time) {
        Time = time;
    }

}
