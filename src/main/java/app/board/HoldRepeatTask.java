/*
 * Does one step of a held-button repeat: variant 0 undoes a move and any other variant redoes one,
 * each only while the shared running flag is still set.
 */
package app.board;

import cn.garlavik.aq.core.GameController;

import kotlin.jvm.internal.Ref;

public final class HoldRepeatTask implements Runnable {
   public final int variant;
   public final Ref.BooleanRef running;
   public final PlaybackControls controls;

   public HoldRepeatTask(Ref.BooleanRef running, PlaybackControls controls, int variant) {
      this.variant = variant;
      this.running = running;
      this.controls = controls;
   }

   @Override
   public final void run() {
      switch (this.variant) {
         case 0:
            // A step can still arrive after release; checking the flag here drops it instead of
            // moving past where the user let go.
            if (this.running.element) {
               ((GameController) this.controls.getData()).undo();
            }
            return;
         default:
            if (this.running.element) {
               ((GameController) this.controls.getData()).redo();
            }
            return;
      }
   }
}
