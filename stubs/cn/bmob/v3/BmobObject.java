// Stand-in for the Bmob SDK (cn.bmob.v3, not served): a cloud row. save / update / delete act on the
// local store that stands in for the Bmob cloud (table = class name, "_User" for users); callbacks
// arrive on the main thread as the SDK's do.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements java.io.Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private BmobACL ACL;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setACL(BmobACL acl) {
        this.ACL = acl;
    }

    void stamp(String id, String created, String updated) {
        objectId = id;
        if (created != null) createdAt = created;
        updatedAt = updated;
    }

    /** Saves this row as a new one; the listener gets its objectId. */
    public void save(SaveListener<String> listener) {
        String id = null;
        BmobException error = null;
        try {
            id = Store.insert(this);
        } catch (BmobException e) {
            error = e;
        }
        String result = id;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }

    /** Writes this row's set fields onto the stored row objectId. */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = null;
        try {
            Store.update(this, objectId);
        } catch (BmobException e) {
            error = e;
        }
        BmobException e = error;
        Store.post(() -> listener.done(e));
    }

    public void delete(UpdateListener listener) {
        BmobException error = null;
        try {
            Store.delete(Store.tableOf(getClass()), objectId);
        } catch (BmobException e) {
            error = e;
        }
        BmobException e = error;
        Store.post(() -> listener.done(e));
    }
}
