// Stand-in for the Bmob SDK (cn.bmob.v3, not served): callback of save (the new objectId) and signUp (the user); e is null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
