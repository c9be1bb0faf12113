package app.ui;

import app.context.Continuation;
import app.coroutine.BaseContinuation;
import com.bumptech.glide.AppHelper;

public final class SuspendStateMachineAlt extends BaseContinuation {

    public String name;

    public Object result;

    public int labelFlags;

    public SuspendStateMachineAlt(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return AppHelper.queryByPhone(null, this);
    }
}
