/*
 * Handles taps on the playback buttons, with the variant fixed at construction choosing which
 * action runs against the GameController held by the PlaybackControls. Variant 0 asks for
 * confirmation through a dialog when the move tree has changes and toggles playback otherwise.
 * Variant 1 goes to the root or the branch root, depending on a stored preference. Variants 2 and
 * 3 go to the branch leaf or try an undo, and any other value closes the branch editor; every path
 * returns Unit.
 */
package app.board;

import android.widget.ImageView;

import app.base.BaseActivity;
import app.prefs.PreferenceUtil;
import app.tasks.DeferredAction;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackClickListener implements Function1 {
   /**
    * Selects the action in invoke; values above 3 all fall to the branch-editor close.
    */
   public final int variant;
   public final PlaybackControls controls;

   public PlaybackClickListener(PlaybackControls controls, int variant) {
      this.variant = variant;
      this.controls = controls;
   }

   @Override
   public final Object invoke(Object arg) {
      ImageView view = (ImageView) arg;
      switch (this.variant) {
         case 0: {
            Intrinsics.checkNotNullParameter(view, "it");
            PlaybackControls controls = this.controls;
            // Unsaved edits route through the OK/Cancel dialog, whose DeferredAction carries the
            // controls, instead of toggling playback at once.
            if (((GameController) controls.getData()).branchEditor.session.moveTree.hasChanges()) {
               BaseActivity.showOkCancelDialogFor(R.string.dialog_do_you_retract_message, new DeferredAction(13, controls), controls.activity);
            } else {
               controls.togglePlayback();
            }

            return Unit.INSTANCE;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(view, "it");
            int behavior = PreferenceUtil.getInt("KEY_FIRST_BTN_BEHAVIOR", 0);
            PlaybackControls controls = this.controls;
            // Only a stored value of exactly 1 jumps to the branch root; 0, the default when the
            // key is absent, and any other value go to the overall root.
            if (behavior == 1) {
               ((GameController) controls.getData()).goToBranchRoot();
            } else {
               ((GameController) controls.getData()).goToRoot();
            }

            return Unit.INSTANCE;
         }
         case 2:
            Intrinsics.checkNotNullParameter(view, "it");
            ((GameController) this.controls.getData()).goToBranchLeaf();
            break;
         case 3:
            Intrinsics.checkNotNullParameter(view, "it");
            ((GameController) this.controls.getData()).tryUndo();
            break;
         default:
            Intrinsics.checkNotNullParameter(view, "it");
            ((GameController) this.controls.getData()).branchEditor.close();
            break;
      }

      return Unit.INSTANCE;
   }
}
