// Stand-in for the Bmob SDK (cn.bmob.v3, not served): a row's access list (user id -> read/write),
// stored with the row.
package cn.bmob.v3;

import java.util.LinkedHashMap;
import java.util.Map;

public class BmobACL {
    private final Map<String, Map<String, Boolean>> access = new LinkedHashMap<>();

    public void setReadAccess(String userId, boolean allowed) {
        access.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put("read", allowed);
    }

    public void setReadAccess(BmobUser user, boolean allowed) {
        setReadAccess(user.getObjectId(), allowed);
    }

    public void setWriteAccess(String userId, boolean allowed) {
        access.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put("write", allowed);
    }
}
