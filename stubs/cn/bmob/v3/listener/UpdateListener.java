/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Answer to {@code BmobObject.update}, on the main thread. */
public abstract class UpdateListener {
    /** Null when the stored object was changed, else the failure (e.g. no object with that id). */
    public abstract void done(BmobException e);
}
