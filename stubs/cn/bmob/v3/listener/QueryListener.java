// Stand-in for the Bmob SDK (cn.bmob.v3, not served): callback of BmobQuery.getObject with the row; e is null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T object, BmobException e);
}
