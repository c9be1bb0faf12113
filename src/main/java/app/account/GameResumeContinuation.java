/*
 * This object holds the resume point for GameActivity.bindSegmentsAsync. invokeSuspend stores the
 * delivered result, sets the top bit of label, and calls bindSegmentsAsync again with this object.
 */
package app.account;

import cn.garlavik.aq.module.game.GameActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GameResumeContinuation extends ContinuationImpl {

    public final GameActivity activity;

    public int label;
    public Object result;

    public GameResumeContinuation(GameActivity activity, ContinuationImpl completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        label |= 0x80000000;
        return GameActivity.bindSegmentsAsync(activity, this);
    }
}
