package coroutine;

import app.context.h;

public final class ContinuationStub extends cb.c {
    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c.n0(obj);
        return obj;
    }

    /**
     * Same pass-through body as CoroutineStub, but built with an explicit coroutine context.
     */
    public ContinuationStub(ab.c continuation, h coroutineContext) {
        super(continuation, coroutineContext);
    }
}
