package coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** A continuation waiting to be resumed once; canResume tells whether it still accepts a resume. */
public interface PendingContinuation extends Continuation<Unit> {
    boolean canResume();
}
