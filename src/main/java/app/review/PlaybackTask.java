/*
 * Runnable for a single repeated playback step: kind 0 calls undo on the owner's GameController,
 * and any other kind calls redo. The shared running flag is checked on every run, so a step that
 * runs after the flag has been cleared does nothing.
 */
package app.review;

import app.board.PlaybackControls;

import cn.garlavik.aq.core.GameController;

import kotlin.jvm.internal.Ref;

public final class PlaybackTask implements Runnable {
    public final int kind;
    public final Ref.BooleanRef running;
    public final PlaybackControls owner;

    public PlaybackTask(Ref.BooleanRef flagHolder, PlaybackControls playbackControls, int i) {
        this.kind = i;
        this.running = flagHolder;
        this.owner = playbackControls;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.running.element) {
                    ((GameController) this.owner.getData()).undo();
                }
                return;
            default:
                if (this.running.element) {
                    ((GameController) this.owner.getData()).redo();
                }
                return;
        }
    }
}
