/*
 * A mark record that Gson maps to and from JSON through the SerializedName keys. It carries an id,
 * a share value, update time, user, content, title, character and book, each read and written
 * through plain getters and setters.
 */
package cn.lantatra.libv.bean;

import com.google.gson.annotations.SerializedName;

public class MarkEntity {

    /**
     * Callers get an empty string instead of null when no content was set or the JSON had no
     * content key; the other getters return null in that case.
     */
    public String getContent() {
        return Content != null ? Content : "";
    }

    public String getTitle() {
        return Title;
    }

    public String getChara() {
        return Chara;
    }

    public String getBook() {
        return Book;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setChara(String chara) {
        Chara = chara;
    }

    public void setBook(String book) {
        Book = book;
    }

    /**
     * The capitalised field names only matter to Java; Gson reads and writes the lowercase names
     * given in these annotations.
     */
    @SerializedName("id")
    private String id;
    //分享
    @SerializedName("share")
    private int Share;
    //更新时间
    @SerializedName("updateTime")
    private String updateTime;
    //用户
    @SerializedName("user")
    private String User;
    //标记
    @SerializedName("content")
    private String Content;
    //标题
    @SerializedName("title")
    private String Title;
    //角色
    @SerializedName("chara")
    private String Chara;
    //书籍
    @SerializedName("book")
    private String Book;

    public String getId() {
        return id;
    }

    public int getShare() {
        return Share;
    }

    public String getUser() {
        return User;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShare(int share) {
        Share = share;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUser(String user) {
        User = user;
    }
}
