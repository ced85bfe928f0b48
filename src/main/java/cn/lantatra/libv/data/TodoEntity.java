/*
 * To-do record mapped by Gson: the @SerializedName keys set the JSON names, so "time" and
 * "content" fill the capitalised Time and Content fields.
 */
package cn.lantatra.libv.data;

import com.google.gson.annotations.SerializedName;

public class TodoEntity {
    @SerializedName("id")
    private int id;
    /**
     * The finish and repeat flags are ints and default to 0 when the JSON key is missing.
     */
    @SerializedName("isFinish")
    private int isFinish;
    @SerializedName("isRepeat")
    private int isRepeat;
    /**
     * The JSON key "time" maps to this capitalised field.
     */
    @SerializedName("time")
    private String Time;
    @SerializedName("content")
    private String Content;

    public String getContent() {
        return Content;
    }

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

    public void setContent(String content) {
        Content = content;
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
