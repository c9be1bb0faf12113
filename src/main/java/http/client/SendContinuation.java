/*
 * Holds coroutine state for AppUtils.executeSuspend. When resumed, it stores the result, sets the
 * sign bit of label, and calls executeSuspend again with this continuation so that the suspended
 * call can carry on.
 */
package http.client;

import app.forecast.AppUtils;
import com.github.kittinunf.fuel.core.Request;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {

    public ResponseHandler handler;
    public Request request;
    public Object result;
    public int label;

    public SendContinuation(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AppUtils.executeSuspend(null, null, this);
    }
}
