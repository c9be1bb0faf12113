/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

/**
 * Answer to {@code BmobQuery.findObjects}, on the main thread. The type argument names the table
 * (its simple class name), so a subclass must fix it: {@code extends FindListener<Notice>}.
 */
public abstract class FindListener<T> {
    /** The matching objects and a null exception, or a null list and the failure. */
    public abstract void done(List<T> list, BmobException e);
}
