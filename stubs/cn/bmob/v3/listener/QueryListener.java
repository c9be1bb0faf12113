/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Answer to {@code BmobQuery.getObject}, on the main thread. The type argument names the table,
 * so a subclass must fix it: {@code extends QueryListener<Registration>}.
 */
public abstract class QueryListener<T> {
    /** The object with the asked id and a null exception, or null and the failure. */
    public abstract void done(T object, BmobException e);
}
