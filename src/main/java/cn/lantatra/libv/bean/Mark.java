/*
 * Models a mark stored as a Bmob object: title, content, book and character strings, the owning
 * BmobUser, a Share flag and a linked Tag, each public and paired with a getter and setter.
 */
package cn.lantatra.libv.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;

public class Mark extends BmobObject {

    public String Title;
    public String Content;
    public String Book;
    public String Chara;
    public BmobUser User;
    /**
     * Share is a boxed Boolean, so it stays null until set; unboxing getShare() into a primitive
     * boolean would then throw NullPointerException.
     */
    public Boolean Share;
    /**
     * PointTag refers to a separate Tag object rather than holding the tag text itself.
     */
    public Tag PointTag;


    public String getContent() {
        return this.Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getBook() {
        return this.Book;
    }

    public void setBook(String book) {
        this.Book = book;
    }

    public String getChara() {
        return this.Chara;
    }

    public void setChara(String chara) {
        this.Chara = chara;
    }

    public BmobUser getUser() {
        return this.User;
    }

    public void setUser(BmobUser user) {
        this.User = user;
    }

    public Boolean getShare() {
        return this.Share;
    }

    public void setShare(Boolean share) {
        this.Share = share;
    }

    public Tag getPointTag() {
        return this.PointTag;
    }

    public void setPointTag(Tag tag) {
        this.PointTag = tag;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }


}
