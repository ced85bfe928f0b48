/*
 * Bmob object that links a BmobUser to a BmobFile; both are given to the constructor and can be
 * replaced through the setters.
 */
package cn.lantatra.libv.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

public final class MarkFile extends BmobObject {
    public BmobUser User;
    public BmobFile File;

    /**
     * This two-argument constructor is the class's only constructor.
     */
    public MarkFile(BmobUser User,BmobFile File){
            this.User = User;
            this.File = File;
    }

    public final BmobFile getFile() {
        return File;
    }

    public final void setFile(BmobFile File) {
        this.File = File;
    }

    public final BmobUser getUser() {
        return User;
    }
    public final void setUser(BmobUser User) {
        this.User = User;
    }


}
