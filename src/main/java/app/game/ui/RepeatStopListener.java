/*
 * Stops a press-and-hold repeat on the previous or next move button when invoked with the button
 * and its touch event. The Ref holders are shared with the code that creates this listener:
 * isRunning marks a repeat in progress and timer holds the Timer driving it. Action 0 restores the
 * previous button's icon and any other value restores the next button's icon. Both paths call
 * undoMove on the GameController.
 */
package app.game.ui;

import android.view.MotionEvent;
import android.widget.ImageView;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Timer;

public final class RepeatStopListener implements Function2 {
   public final int action;
   public final Ref.BooleanRef isRunning;
   public final Ref.ObjectRef timer;
   public final GameScreen host;

   public RepeatStopListener(Ref.BooleanRef isRunning, Ref.ObjectRef timer, GameScreen host, int action) {
      this.action = action;
      this.isRunning = isRunning;
      this.timer = timer;
      this.host = host;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int action = this.action;
      ImageView view = (ImageView) first;
      MotionEvent event = (MotionEvent) second;
      switch(action) {
      case 0: {
         // Both arguments must be non-null even though neither is read.
         Intrinsics.checkNotNullParameter(view, "<unused var>");
         Intrinsics.checkNotNullParameter(event, "<unused var>");
         Ref.BooleanRef isRunning = this.isRunning;
         // Clearing the flag first makes a repeated invocation a no-op: a second call finds it
         // false and skips cancel, undoMove and the icon reset.
         if(isRunning.element) {
            isRunning.element = false;
            Timer repeatTimer = (Timer) this.timer.element;
            // The holder may contain null; Timer.cancel stops later runs but lets a task that is
            // already executing finish.
            if(repeatTimer != null) {
               repeatTimer.cancel();
            }

            GameScreen host = this.host;
            ((GameController) host.getData()).undoMove();
            ImageView btnPrev = host.btnPrev;
            if(btnPrev == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
               throw null;
            }
            btnPrev.setImageResource(R.drawable.icon_prev);
         }
         return Unit.INSTANCE;
      }
      default: {
         Intrinsics.checkNotNullParameter(view, "<unused var>");
         Intrinsics.checkNotNullParameter(event, "<unused var>");
         Ref.BooleanRef isRunning = this.isRunning;
         if(isRunning.element) {
            isRunning.element = false;
            Timer repeatTimer = (Timer) this.timer.element;
            if(repeatTimer != null) {
               repeatTimer.cancel();
            }

            GameScreen host = this.host;
            ((GameController) host.getData()).undoMove();
            ImageView btnNext = host.btnNext;
            if(btnNext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnNext");
               throw null;
            }
            btnNext.setImageResource(R.drawable.icon_next);
         }
         return Unit.INSTANCE;
      }
      }
   }
}
