/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.io.Serializable;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * An object kept in the store's table named after its class. Its fields are the columns
 * (written with Gson, non-null fields only); objectId, createdAt and updatedAt are the store's.
 */
public class BmobObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** When the stored object was last written, "yyyy-MM-dd HH:mm:ss"; null before a save. */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /** Stores this object as a new row; the listener gets its new objectId. */
    public void save(final SaveListener<String> listener) {
        final Class<?> type = getClass();
        final JsonObject fields = LocalStore.fieldsOf(this);
        LocalStore.submit(() -> LocalStore.insert(LocalStore.tableOf(type), fields), (row, e) -> {
            if (row != null) {
                objectId = row.get("objectId").getAsString();
                createdAt = row.get("createdAt").getAsString();
                updatedAt = row.get("updatedAt").getAsString();
            }
            if (listener != null) {
                listener.done(row != null ? objectId : null, e);
            }
        });
    }

    /** Writes this object's non-null fields over the stored row with its objectId. */
    public void update(final UpdateListener listener) {
        final Class<?> type = getClass();
        final String id = objectId;
        final JsonObject fields = LocalStore.fieldsOf(this);
        LocalStore.submit(() -> {
            if (id == null || id.isEmpty()) {
                throw new cn.bmob.v3.exception.BmobException(LocalStore.ERR_NO_OBJECT_ID,
                        "update needs the objectId of a stored " + type.getSimpleName());
            }
            return LocalStore.update(LocalStore.tableOf(type), id, fields);
        }, (row, e) -> {
            if (row != null) {
                updatedAt = row.get("updatedAt").getAsString();
            }
            if (listener != null) {
                listener.done(e);
            }
        });
    }
}
