package coroutine;

import cb.g;

public final class CoroutineStub extends g {
    /**
     * Completes at once with the value it is resumed with.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c.n0(obj);
        return obj;
    }

    public CoroutineStub(ab.c continuation) {
        super(continuation);
    }
}
