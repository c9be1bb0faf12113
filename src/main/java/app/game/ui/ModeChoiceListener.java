/*
 * Dialog click listener that acts only when isLeft is true. It then selects index 0 on the
 * settings dialog's left/right mode button for action 0 and index 1 for any other action. When
 * isLeft is false a click changes nothing, and the which argument is never read.
 */
package app.game.ui;

import android.content.DialogInterface;

import cn.garlavik.aq.view.LeftRightButton;

import kotlin.jvm.internal.Intrinsics;

public final class ModeChoiceListener implements DialogInterface.OnClickListener {
   public final int action;
   public final boolean isLeft;
   public final GameSettingsDialog controller;

   public ModeChoiceListener(boolean isLeft, GameSettingsDialog controller, int action) {
      this.action = action;
      this.isLeft = isLeft;
      this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.action) {
      case 0:
         if(this.isLeft) {
            LeftRightButton btnMode = this.controller.leftRightButton;
            // If the button field is still null, an UninitializedPropertyAccessException naming
            // btnMode is thrown instead of a NullPointerException.
            if(btnMode == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnMode");
               throw null;
            }
            btnMode.selectIndex(0);
         }
         return;
      default:
         if(this.isLeft) {
            LeftRightButton btnMode = this.controller.leftRightButton;
            if(btnMode == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnMode");
               throw null;
            }
            btnMode.selectIndex(1);
         }
         return;
      }
   }
}
