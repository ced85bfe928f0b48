/*
 * Bmob object holding a single text tag, Texttag, which Mark references through its PointTag
 * field.
 */
package cn.lantatra.libv.bean;

import cn.bmob.v3.BmobObject;

public final class Tag extends BmobObject{
    public String Texttag;

    public Tag(String Texttag){
            this.Texttag = Texttag;
    }

    public final String getTexttag(){
        return this.Texttag;
    }
    public final void setTexttag(String Texttag){
            this.Texttag = Texttag;
    }
}
