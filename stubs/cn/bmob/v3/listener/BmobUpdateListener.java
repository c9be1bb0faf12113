/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

/**
 * Outcome of an update check of {@code BmobUpdateAgent}: status 0 = a newer version was found
 * (described by the response), 1 = none is newer, 2 = the check failed; the response is null
 * unless status is 0.
 */
public interface BmobUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
