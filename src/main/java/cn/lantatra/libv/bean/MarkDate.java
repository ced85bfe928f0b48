/*
 * Non-Bmob record of one mark: its place, tag, content, title, numeric id, time, online id, online
 * state and character, all set at once by a nine-argument constructor. Values then change through
 * the setters or directly through the public fields.
 */
package cn.lantatra.libv.bean;

public final class MarkDate {
    public String where;
    public String tag;
    public String content;
    public String title;
    /**
     * id is an int kept apart from onlineID, a String, so one record carries both a numeric id and
     * a text online identifier.
     */
    public int id;
    public String time;
    public String onlineID;
    /**
     * isOnline is an int, not a boolean, and isOnline() returns the raw number, so callers decide
     * what each value means.
     */
    public int isOnline;
    public String chara;


    /**
     * Seven of the nine parameters are Strings, so swapping arguments such as where, tag, content
     * or title compiles silently and stores values in the wrong fields.
     */
    public MarkDate(String where,String tag,String content,String title,int id,String time,String onlineID,int isOnline,String chara){
            this.where = where;
            this.tag = tag;
            this.content = content;
            this.title = title;
            this.id = id;
            this.time = time;
            this.onlineID = onlineID;
            this.isOnline = isOnline;
            this.chara = chara;

    }

    public final String getWhere() {
        return where;
    }

    public final void setWhere(String where) {
        this.where = where;
    }


    /**
     * setOnline and isOnline() write and read the same int field, despite their boolean-style
     * names.
     */
    public final void setOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public final int isOnline(){
        return isOnline;
    }


    public final String getContent() {
        return content;
    }
    public final void setContent(String Content) {
        this.content = Content;
    }



    public final String getOnlineID(){
        return onlineID;
    }
    public final void setOnlineID(String onlineID){
        this.onlineID = onlineID;
    }



    public final String getTag() {
        return tag;
    }

    public final void setTag(String Tag) {
        this.tag = Tag;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String Time) {
        this.time = Time;
    }



    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title){
        this.title = title;
    }


    public final int getId(){
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }


    public final String getChara(){
        return chara;
    }

    public final void setChara(String chara) {
        this.chara = chara;
    }
}
