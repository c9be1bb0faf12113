/*
 * Holds the state of a suspended selectCodeAndActivate call on an ActivationManager, keeping its
 * values and step across suspensions.
 */
package app.ui;

import cn.garlavik.aq.response.CodeInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;

public final class SaveContinuation extends ContinuationImpl {
    /**
     * These three fields keep values that selectCodeAndActivate needs again after a suspension
     * point.
     */
    public CodeInfo codeInfo;
    public Serializable savedValue;
    public String savedText;
    public Object result;
    public int label;
    public final ActivationManager manager;

    public SaveContinuation(ActivationManager activationManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = activationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The null first argument is given because the call picks its saved state back up from
        // this continuation.
        return this.manager.selectCodeAndActivate(null, this);
    }
}
