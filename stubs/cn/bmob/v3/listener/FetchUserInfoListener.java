// Stand-in for the Bmob SDK (cn.bmob.v3, not served): callback of BmobUser.fetchUserInfo with the refreshed current user; e is null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class FetchUserInfoListener<T> {
    public abstract void done(T user, BmobException e);
}
