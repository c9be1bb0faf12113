package select;

import select.c;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.callback.Handler3;

import kotlinx.coroutines.DisposableHandle;

import vb.h;

import yb.t_2;

public final class SelectBuilderImpl {
    public final c select;
    public final h clause;
    public final Handler3 registerHandler;
    public final Handler3 resultHandler;
    public final SuspendLambda action;
    public final Handler3 cancelHandler;
    public t_2 handle;
    /**
     * Stays -1 until a clause index is assigned; dispose passes it to the handle.
     */
    public int index = -1;

    public SelectBuilderImpl(c select, h clause, Handler3 registerHandler, Handler3 resultHandler, SuspendLambda action, Handler3 cancelHandler) {
        this.select = select;
        this.clause = clause;
        this.registerHandler = registerHandler;
        this.resultHandler = resultHandler;
        this.action = action;
        this.cancelHandler = cancelHandler;
    }

    /**
     * When C accepts the handle, it is released through h with index and the select's a; otherwise
     * only an i0_2 handle is disposed, and null or any other type is ignored.
     */
    public final void dispose() {
        t_2 handle = this.handle;
        if (androidx.activity.result.c.C(handle)) {
            handle.h(this.index, this.select.a);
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
