/*
 * Runnable that steps the game one move back with undo for action 0, or forward with redo for any
 * other action, on the screen's GameController. It acts only while the shared isActive flag is
 * true, so clearing the flag turns every later run into a no-op.
 */
package app.game.ui;

import cn.garlavik.aq.core.GameController;

import kotlin.jvm.internal.Ref;

public final class SaveGifTask implements Runnable {
   public final int action;
   public final Ref.BooleanRef isActive;
   public final GameScreen screen;

   public SaveGifTask(Ref.BooleanRef isActive, GameScreen screen, int action) {
      this.action = action;
      this.isActive = isActive;
      this.screen = screen;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         if(this.isActive.element) {
            ((GameController) this.screen.getData()).undo();
         }
         return;
      default:
         if(this.isActive.element) {
            ((GameController) this.screen.getData()).redo();
         }
         return;
      }
   }
}
