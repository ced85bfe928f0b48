// Stand-in for the Bmob SDK (cn.bmob.v3, not served): callback of BmobUser.loginByAccount with the logged-in user; e is null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
    public abstract void done(T user, BmobException e);
}
