package app.ui;

public final class CoroutineResume extends cb.c {
    public String text;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.c.b0(null, null, this);
    }

    public CoroutineResume(ab.c continuation) {
        super(continuation);
    }
}
