/*
 * Routes the result of a query for ABConfig records to one of two actions. A non-empty list goes
 * to the success action. An empty or null list, or any error, runs the fallback action instead.
 * Errors that AppHelper.isReportableError accepts are first logged as a tagged event naming
 * getAllABConfig.
 */
package app.ui;

import app.multi.TaggedState;
import app.tasks.DispatchAction;
import app.tasks.ListAction;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.common.ABConfig;
import java.util.List;

public final class ABConfigQueryListener extends FindListener<ABConfig> {
    /**
     * Fallback run when the query yields nothing usable or fails.
     */
    public final DispatchAction onEmpty;
    public final ListAction onSuccess;

    public ABConfigQueryListener(DispatchAction dispatchAction, ListAction listAction) {
        this.onEmpty = dispatchAction;
        this.onSuccess = listAction;
    }

    @Override
    public final void done(List list, BmobException bmobException) {
        DispatchAction dispatchAction = this.onEmpty;
        // A null exception means the query finished, but the list can still be null or empty,
        // which counts as no data.
        if (bmobException == null) {
            if (list == null || list.isEmpty()) {
                dispatchAction.invoke();
            } else {
                this.onSuccess.invoke(list);
            }
        } else {
            if (com.bumptech.glide.AppHelper.isReportableError(bmobException)) {
                TaggedState event = new TaggedState(8);
                event.second = "2033";
                event.putParam("exception", "getAllABConfig:" + bmobException);
                event.putParam("position", "getAllABConfig");
                event.reportEvent();
            }
            // This runs whether or not the error was reported, so each done call triggers exactly
            // one of the two actions.
            dispatchAction.invoke();
        }
    }
}
