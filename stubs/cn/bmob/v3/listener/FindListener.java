// Stand-in for the Bmob SDK (cn.bmob.v3, not served): callback of BmobQuery.findObjects with the rows found; e is null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;
import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
