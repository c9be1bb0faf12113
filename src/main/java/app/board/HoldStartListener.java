/*
 * Handles the press of a step button on one of several screens, starting a repeat that runs until
 * the matching release handler clears the shared running flag and cancels the timer. Each variant
 * casts the owner and start task to the concrete types it expects, sets the flag, stores a new
 * Timer in the shared holder and schedules a DelayedTask that gets the flag, the handler, the task
 * and a per-variant code. It then swaps the pressed button's icon to its forward or rewind form.
 * Variant 3 starts only when the game state has a selected child to move to.
 */
package app.board;

import android.os.Handler;
import android.widget.ImageView;

import app.base.ActivityModule;
import app.game.ui.GameScreen;
import app.game.ui.PendingActionRunnable;
import app.review.PlaybackTask;
import app.ui.DelayedTask;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import guess.RepeatMoveTask;
import guess.ProPredictPanel;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class HoldStartListener implements Function4 {
   /**
    * Picks the owner type, button and DelayedTask code: 0, 3, 4 and 6 use the next button, and 1,
    * 2, 5 and values above 6 use the previous button.
    */
   public final int variant;
   /**
    * Shared with the release listener and the repeating task; true means a hold is in progress.
    */
   public final Ref.BooleanRef running;
   /**
    * Shared holder through which the release listener finds the Timer to cancel.
    */
   public final Ref.ObjectRef timer;
   /**
    * Must be the type the variant casts to: PlaybackControls for 0, 1 and 6 and above, GameScreen
    * for 2 and 3, ProPredictPanel for 4 and 5; a mismatch throws ClassCastException in invoke.
    */
   public final ActivityModule owner;
   public final Handler handler;
   /**
    * Like the owner, its concrete type must match the variant: HoldRepeatTask,
    * PendingActionRunnable, RepeatMoveTask or PlaybackTask.
    */
   public final Runnable startTask;

   public HoldStartListener(Ref.BooleanRef running, Ref.ObjectRef timer, ActivityModule owner, Handler handler, Runnable startTask, int variant) {
      this.variant = variant;
      this.running = running;
      this.timer = timer;
      this.owner = owner;
      this.handler = handler;
      this.startTask = startTask;
   }

   @Override
   public final Object invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
      switch (this.variant) {
         case 0: {
            PlaybackControls owner = (PlaybackControls) this.owner;
            HoldRepeatTask task = (HoldRepeatTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            // Set before the timer starts, so the first run, which has no delay, already sees an
            // active hold.
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            // Delay 0 and period 100 ms: the first run is immediate and further runs follow about
            // every 100 ms on the timer's thread, so holding for one second schedules roughly
            // eleven runs.
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 2), 0L, 100L);
            ImageView btnNext = owner.btnNext;
            // The button must already be assigned on the owner; by this point the timer is
            // running, and a missing button makes this throw UninitializedPropertyAccessException.
            if (btnNext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnNext");
               throw null;
            }

            btnNext.setImageResource(R.drawable.icon_forward);
            break;
         }
         case 1: {
            PlaybackControls owner = (PlaybackControls) this.owner;
            HoldRepeatTask task = (HoldRepeatTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 1), 0L, 100L);
            ImageView btnPrev = owner.btnPrev;
            if (btnPrev == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
               throw null;
            }

            btnPrev.setImageResource(R.drawable.icon_rewind);
            break;
         }
         case 2: {
            // Same pattern as case 1, but the owner is a GameScreen and the task a
            // PendingActionRunnable.
            GameScreen owner = (GameScreen) this.owner;
            PendingActionRunnable task = (PendingActionRunnable) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 3), 0L, 100L);
            ImageView btnPrev = owner.btnPrev;
            if (btnPrev == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
               throw null;
            }

            btnPrev.setImageResource(R.drawable.icon_rewind);
            break;
         }
         case 3: {
            GameScreen owner = (GameScreen) this.owner;
            PendingActionRunnable task = (PendingActionRunnable) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            // Only start repeating forward when there is a move to go to
            if (((GameController) owner.getData()).gameState.whitePlayer.hasSelectedChild()) {
               Ref.BooleanRef running = this.running;
               running.element = true;
               Timer repeatTimer = new Timer();
               this.timer.element = repeatTimer;
               repeatTimer.schedule(new DelayedTask(running, this.handler, task, 4), 0L, 100L);
               ImageView btnNext = owner.btnNext;
               if (btnNext == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("btnNext");
                  throw null;
               }

               btnNext.setImageResource(R.drawable.icon_forward);
            }

            // With no selected child, no flag, timer or icon change happens, so a later release
            // finds the flag false and does nothing.
            return Unit.INSTANCE;
         }
         case 4: {
            // Variants 4 and 5 run on a ProPredictPanel with a RepeatMoveTask, using the next and
            // previous buttons respectively.
            ProPredictPanel owner = (ProPredictPanel) this.owner;
            RepeatMoveTask task = (RepeatMoveTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 6), 0L, 100L);
            ImageView btnNext = owner.btnNext;
            if (btnNext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnNext");
               throw null;
            }

            btnNext.setImageResource(R.drawable.icon_forward);
            break;
         }
         case 5: {
            ProPredictPanel owner = (ProPredictPanel) this.owner;
            RepeatMoveTask task = (RepeatMoveTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 5), 0L, 100L);
            ImageView btnPrev = owner.btnPrev;
            if (btnPrev == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
               throw null;
            }

            btnPrev.setImageResource(R.drawable.icon_rewind);
            break;
         }
         case 6: {
            // Variant 6 and the default case pair PlaybackControls with a PlaybackTask, next and
            // previous respectively.
            PlaybackControls owner = (PlaybackControls) this.owner;
            PlaybackTask task = (PlaybackTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 8), 0L, 100L);
            ImageView btnNext = owner.btnNext;
            if (btnNext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnNext");
               throw null;
            }

            btnNext.setImageResource(R.drawable.icon_forward);
            break;
         }
         default: {
            PlaybackControls owner = (PlaybackControls) this.owner;
            PlaybackTask task = (PlaybackTask) this.startTask;
            ImageView view = (ImageView) arg1;
            Intrinsics.checkNotNullParameter(view, "<unused var>");
            Ref.BooleanRef running = this.running;
            running.element = true;
            Timer repeatTimer = new Timer();
            this.timer.element = repeatTimer;
            repeatTimer.schedule(new DelayedTask(running, this.handler, task, 7), 0L, 100L);
            ImageView btnPrev = owner.btnPrev;
            if (btnPrev == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
               throw null;
            }

            btnPrev.setImageResource(R.drawable.icon_rewind);
            break;
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Builds the forward-repeat handler for a GameScreen, with the variant fixed at 3, so only case
    * 3's guarded start applies.
    */
   public HoldStartListener(GameScreen owner, Ref.BooleanRef running, Ref.ObjectRef timer, Handler handler, PendingActionRunnable startTask) {
      this.variant = 3;
      this.owner = owner;
      this.running = running;
      this.timer = timer;
      this.handler = handler;
      this.startTask = startTask;
   }
}
