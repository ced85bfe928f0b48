/*
 * Holds one mark record that Gson fills from JSON, with each field bound to the lowercase key in
 * its @SerializedName annotation rather than to its Java field name. The getters and setters read
 * and write the fields directly, except getContent, which turns a missing content into an empty
 * string.
 */
package cn.lantatra.libv.data;

import com.google.gson.annotations.SerializedName;

public class MarkEntity {
    /**
     * Gson matches on the annotation value, so the JSON key "share" fills this field despite the
     * capitalised field name.
     */
    @SerializedName("share")
    private int Share;
    @SerializedName("chara")
    private String Chara;
    @SerializedName("book")
    private String Book;
    @SerializedName("id")
    private String id;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("title")
    private String Title;
    @SerializedName("user")
    private String User;
    @SerializedName("content")
    private String Content;

    public int getShare() {
        return Share;
    }

    public void setShare(int share) {
        Share = share;
    }

    public String getChara() {
        return Chara;
    }

    public void setChara(String chara) {
        Chara = chara;
    }

    public String getBook() {
        return Book;
    }

    public void setBook(String book) {
        Book = book;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getContent() {
        // A record whose JSON lacks "content" leaves the field null, and callers then receive ""
        // instead.
        if (Content == null) {
            return "";
        }
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
