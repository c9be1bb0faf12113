/*
 * Timer task whose run picks its behaviour by mode. Mode 0 treats result as a game; when the game
 * has a UR property, it launches a CoroutineTask in the app scope whose callback is a mode-0
 * CallbackInvoker for the captured activity and module. Every other mode treats result as a
 * BooleanRef flag and, while it is true, posts the target runnable to an Android Handler. That
 * posted work then runs on the handler's thread, not the timer thread.
 */
package app.ui;

import android.os.Handler;

import app.action.CoroutineTask;
import app.base.BaseActivity;
import app.board.HoldRepeatTask;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.ui.LiveGameModule;
import app.game.ui.PendingActionRunnable;
import app.listener.SwitchSupplier;
import app.review.PlaybackTask;
import app.animation.CoroutineScopes;
import guess.RepeatMoveTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Ref.BooleanRef;

import java.io.Serializable;
import java.util.TimerTask;

public final class DelayedTask extends TimerTask {

    public final Object target;
    public final Object handler;
    public final Serializable result;
    /**
     * Decides how result, handler and target are cast. Modes 1–2, 3–4, 5–6, and 7 plus default
     * each post the same target type.
     */
    public final int mode;

    public DelayedTask(Serializable result, Object handler, Object target, int mode) {
        super();
        this.mode = mode;
        this.result = result;
        this.handler = handler;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            {
                // A null game ends the task without launching anything, and so does a game without
                // a UR property.
                SgfNode game = (SgfGame) result;
                if (game != null) {
                    String property = game.getProperty("UR");
                    if (property != null) {
                        BaseActivity activity = (BaseActivity) handler;
                        LiveGameModule module = (LiveGameModule) target;
                        // The mode-0 invoker launches the camera task only if the activity is
                        // still alive when the coroutine calls back.
                        CallbackInvoker callback = new CallbackInvoker(0, activity, module);
                        SwitchSupplier supplier = new SwitchSupplier(5);
                        // Launched in the application-wide scope rather than the activity. The
                        // activity check therefore happens later, inside the callback.
                        BuildersKt.launch(CoroutineScopes.appScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(callback, supplier, property, null, 11));
                    }
                }
                return;
            }
            case 1: {
                // The flag is read each time the timer fires, so setting it false between runs
                // stops posting without cancelling the timer.
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((HoldRepeatTask) this.target);
                }
                return;
            }
            case 2: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((HoldRepeatTask) this.target);
                }
                return;
            }
            case 3: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((PendingActionRunnable) this.target);
                }
                return;
            }
            case 4: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((PendingActionRunnable) this.target);
                }
                return;
            }
            case 5: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((RepeatMoveTask) this.target);
                }
                return;
            }
            case 6: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((RepeatMoveTask) this.target);
                }
                return;
            }
            case 7: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((PlaybackTask) this.target);
                }
                return;
            }
            default: {
                if (((BooleanRef) result).element) {
                    ((Handler) handler).post((PlaybackTask) this.target);
                }
            }
        }
    }
}
