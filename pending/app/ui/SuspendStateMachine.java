package app.ui;

import app.context.Continuation;
import app.coroutine.BaseContinuation;
import com.bumptech.glide.AppHelper;

public final class SuspendStateMachine extends BaseContinuation {

    public String name;

    public Object result;

    public int labelFlags;

    public SuspendStateMachine(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Every resume stores the incoming value and sets the sign bit of labelFlags. The lower
        // bits are left unchanged.
        this.labelFlags |= Integer.MIN_VALUE;
        return AppHelper.queryByUserId(null, null, this);
    }
}
