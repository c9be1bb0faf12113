package app.game.ui;

import cn.garlavik.aq.core.GameController;
import kotlin.jvm.internal.Ref;

/**
 * Step run on each repeat tick while the previous / next button is held (posted by DelayedTask 3
 * and 4). Variant 0 steps back, any other variant steps forward.
 */
public final class PendingActionRunnable implements Runnable {
    public final int variant;
    public final Ref.BooleanRef running;
    public final GameScreen screen;

    public PendingActionRunnable(Ref.BooleanRef running, GameScreen screen, int variant) {
        this.variant = variant;
        this.running = running;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Checked on every run, so a tick delivered after release makes no move.
        if (!this.running.element) {
            return;
        }
        GameController controller = (GameController) this.screen.getData();
        switch (this.variant) {
            case 0:
                controller.undo();
                return;
            default:
                controller.redo();
                return;
        }
    }
}
