/*
 * Plain holder for a character entry: the name, a Por string and content. The constructor takes
 * them as Chara, Por, Content, unlike MarkBook's name, content, priority order, so swapped String
 * arguments compile without error.
 */
package cn.lantatra.libv.bean;

public final class MarkCharacter {
    public String Chara;
    public String Por;
    public String Content;

    public MarkCharacter(String Chara,String Por,String Content){
            this.Chara = Chara;
            this.Por = Por;
            this.Content = Content;
    }

    public final String getChara() {
        return Chara;
    }

    public final void setChara(String Chara) {
        this.Chara = Chara;
    }

    public final String getContent() {
        return Content;
    }
    public final void setContent(String Content) {
        this.Content = Content;
    }
    public final String getPor() {
        return Por;
    }
    public final void setPor(String Por){
        this.Por = Por;
    }

}
