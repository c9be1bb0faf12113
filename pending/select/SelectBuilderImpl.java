/*
 * Holds one select clause: the select it belongs to, the clause object, handlers for registration,
 * result and cancellation, and the action to run, plus a handle and index that are assigned later.
 * dispose releases that handle.
 */
package select;

import kotlinx.coroutines.selects.SelectImplementation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.callback.Handler3;

import kotlinx.coroutines.DisposableHandle;

import vb.h;

import kotlinx.coroutines.internal.Segment;

public final class SelectBuilderImpl {
    public final SelectImplementation select;
    public final h clause;
    public final Handler3 registerHandler;
    public final Handler3 resultHandler;
    public final SuspendLambda action;
    public final Handler3 cancelHandler;
    public Segment handle;
    /**
     * Starts at -1 and is passed as-is to onCancellation.
     */
    public int index = -1;

    public SelectBuilderImpl(SelectImplementation select, h clause, Handler3 registerHandler, Handler3 resultHandler, SuspendLambda action, Handler3 cancelHandler) {
        this.select = select;
        this.clause = clause;
        this.registerHandler = registerHandler;
        this.resultHandler = resultHandler;
        this.action = action;
        this.cancelHandler = cancelHandler;
    }

    public final void dispose() {
        Segment handle = this.handle;
        // If the helper check on the handle passes, the segment is notified at this index with the
        // select's context and nothing else happens. Otherwise a DisposableHandle is disposed, and
        // any other kind of handle is left alone.
        if (androidx.activity.result.c.C(handle)) {
            handle.onCancellation(this.index, this.select.context);
            return;
        }
        Object obj = null;
        if (handle instanceof DisposableHandle) {
            obj = handle;
        }
        DisposableHandle disposableHandle = (DisposableHandle) obj;
        if (disposableHandle != null) {
            disposableHandle.dispose();
        }
    }
}
