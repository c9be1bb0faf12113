/*
 * Handles the release of a held step button, undoing what the matching HoldStartListener set up.
 * Both classes share the same BooleanRef running flag and the same ObjectRef timer holder. On
 * release, while the flag is still set, it clears the flag, cancels the repeat timer, calls
 * undoMove on the game and puts the normal icon back. Variant 0 restores the next button and any
 * other variant restores the previous button.
 */
package app.board;

import android.view.MotionEvent;
import android.widget.ImageView;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class HoldRepeatListener implements Function2 {
   public final int variant;
   /**
    * Same flag object the press handler sets to true and the repeating task reads, so clearing it
    * here stops further steps.
    */
   public final Ref.BooleanRef running;
   /**
    * Holds the Timer created by the press handler; it stays null until the first press, hence the
    * null check before cancel.
    */
   public final Ref.ObjectRef timer;
   public final PlaybackControls controls;

   public HoldRepeatListener(Ref.BooleanRef running, Ref.ObjectRef timer, PlaybackControls controls, int variant) {
      this.variant = variant;
      this.running = running;
      this.timer = timer;
      this.controls = controls;
   }

   @Override
   public final Object invoke(Object arg1, Object arg2) {
      int variant = this.variant;
      ImageView view = (ImageView) arg1;
      MotionEvent event = (MotionEvent) arg2;
      switch (variant) {
         case 0: {
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Intrinsics.checkNotNullParameter(event, "<unused var>");
            Ref.BooleanRef running = this.running;
            // A release with no active hold, or a second release event, finds the flag already
            // false and does nothing, so undoMove and the icon reset happen once per hold.
            if (running.element) {
               // Cleared before the timer is cancelled, so a tick already running sees false and
               // skips its step.
               running.element = false;
               Timer repeatTimer = (Timer) this.timer.element;
               if (repeatTimer != null) {
                  repeatTimer.cancel();
               }

               PlaybackControls controls = this.controls;
               ((GameController) controls.getData()).undoMove();
               ImageView btnNext = controls.btnNext;
               // btnNext must be assigned on the controls before a hold ends; otherwise this
               // throws UninitializedPropertyAccessException.
               if (btnNext == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("btnNext");
                  throw null;
               }

               btnNext.setImageResource(R.drawable.icon_next);
            }

            return Unit.INSTANCE;
         }
         default: {
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Intrinsics.checkNotNullParameter(event, "<unused var>");
            Ref.BooleanRef running = this.running;
            if (running.element) {
               running.element = false;
               Timer repeatTimer = (Timer) this.timer.element;
               if (repeatTimer != null) {
                  repeatTimer.cancel();
               }

               PlaybackControls controls = this.controls;
               ((GameController) controls.getData()).undoMove();
               ImageView btnPrev = controls.btnPrev;
               if (btnPrev == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
                  throw null;
               }

               btnPrev.setImageResource(R.drawable.icon_prev);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
