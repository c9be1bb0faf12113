/*
 * Holds the state of one suspended applyPatch call on its PatchLoader; invokeSuspend stores the
 * resume value in result, sets the top bit of suspendFlags, and calls applyPatch again with null
 * arguments and this object as its continuation.
 */
package app.patch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import cn.garlavik.aq.module.common.patch.PatchConfig;
import cn.garlavik.aq.module.game.GameActivity;

public final class PatchContinuation extends ContinuationImpl {
    public GameActivity activity;
    public final PatchLoader host;
    public PatchConfig patchConfig;
    public Object result;
    public int suspendFlags;

    public PatchContinuation(PatchLoader patchLoader, Continuation continuation) {
        super(continuation);
        this.host = patchLoader;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.host.applyPatch(null, null, this);
    }
}
