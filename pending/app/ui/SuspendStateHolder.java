package app.ui;

import async.Completion;
import suspendable.SuspendFrame;

public final class SuspendStateHolder extends SuspendFrame {
    public String savedString;
    public int label;
    public Object result;

    public SuspendStateHolder(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value and sets label's sign bit. It then re-enters c.E with this
        // frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.c.E(this);
    }
}
