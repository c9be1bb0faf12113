/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Answer to {@code BmobObject.save}, on the main thread. */
public abstract class SaveListener<T> {
    /** The new object's id and a null exception, or null and the failure. */
    public abstract void done(T objectId, BmobException e);
}
