/*
 * Plain data bean for a passage record with getters and setters. fid and pid start as "" and type
 * as 0, while the other fields stay null until set.
 */
package cn.lantatra.libv.data;

public class Passage {
    private String book;
    private String chapter;
    private String content;
    private String objectId;
    /**
     * Boxed, so it is null when unset; unboxing getShare() into a boolean would then throw a
     * NullPointerException.
     */
    private Boolean share;
    private String title;
    private String updatedAt;
    private String user;
    /**
     * Start as "" rather than null, so these two can be compared or concatenated without a null
     * check.
     */
    private String fid = "";
    private String pid = "";

    /**
     * Defaults to 0 when no setter has run.
     */
    private int type = 0;

    public String getBook() {
        return book;
    }

    public String getChapter() {
        return chapter;
    }

    public String getContent() {
        return content;
    }

    public String getFid() {
        return fid;
    }

    public String getObjectId() {
        return objectId;
    }


    public String getPid() {
        return pid;
    }

    public Boolean getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUser() {
        return user;
    }

    public void setBook(String book) {
        this.book = book;
    }


    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
