/*
 * A Runnable that makes one repeat step while a button is held. It reads the shared pressing flag
 * on every run, so a run that comes after release changes nothing.
 */
package guess;

import cn.garlavik.aq.core.GameController;

import kotlin.jvm.internal.Ref;

/** Steps backward (0, the previous button) or forward (otherwise) while the button is still held. */
public final class RepeatMoveTask implements Runnable {
    public final int direction;
    public final Ref.BooleanRef pressing;
    public final ProPredictPanel panel;

    public RepeatMoveTask(Ref.BooleanRef pressing, ProPredictPanel panel, int direction) {
        this.direction = direction;
        this.pressing = pressing;
        this.panel = panel;
    }

    @Override
    public final void run() {
        switch (direction) {
            case 0:
                // The flag is read on each run rather than cached, because releasing the button
                // clears it from outside this task.
                if (pressing.element) {
                    ((GameController) panel.getData()).previousMove();
                }
                return;
            default:
                if (pressing.element) {
                    ((GameController) panel.getData()).redo();
                }
                return;
        }
    }
}
