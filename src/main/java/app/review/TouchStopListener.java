/*
 * Ends a press-and-hold playback on the previous or next button. Kind 0 serves the previous button
 * and any other kind the next one. Both share the running flag and timer holder with the code that
 * started the repeat. When the flag is set, the handler clears it, cancels the timer if present,
 * calls undoMove on the GameController, and restores the button's normal icon. When the flag is
 * already clear, the event is ignored and the game is left unchanged.
 */
package app.review;

import android.view.MotionEvent;
import android.widget.ImageView;

import app.board.PlaybackControls;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TouchStopListener implements Function2 {
    public final int kind;
    public final Ref.BooleanRef running;
    public final Ref.ObjectRef timerHolder;
    public final PlaybackControls owner;

    public TouchStopListener(Ref.BooleanRef flagHolder, Ref.ObjectRef objectRef, PlaybackControls playbackControls, int i) {
        this.kind = i;
        this.running = flagHolder;
        this.timerHolder = objectRef;
        this.owner = playbackControls;
    }

    @Override
    public final Object invoke(Object view, Object obj2) {
        int kind = this.kind;
        ImageView imageViewArg = (ImageView) view;
        MotionEvent motionEvent = (MotionEvent) obj2;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(imageViewArg, "<unused var>");
                Intrinsics.checkNotNullParameter(motionEvent, "<unused var>");
                Ref.BooleanRef stateHolder = running;
                // The flag is cleared before the timer is cancelled, so any queued step that
                // checks this same flag afterwards does nothing.
                if (stateHolder.element) {
                    stateHolder.element = false;
                    // The timer holder may still be empty, in which case there is nothing to
                    // cancel.
                    Timer timerMut = (Timer) timerHolder.element;
                    if (timerMut != null) {
                        timerMut.cancel();
                    }
                    PlaybackControls controls = this.owner;
                    ((GameController) controls.getData()).undoMove();
                    // btnPrev must be assigned before a release arrives. Otherwise the lateinit
                    // exception is thrown after undoMove has already run, and the icon stays as it
                    // was.
                    ImageView imageView = controls.btnPrev;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
                        throw null;
                    }
                    imageView.setImageResource(R.drawable.icon_prev);
                }
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(imageViewArg, "<unused var>");
                Intrinsics.checkNotNullParameter(motionEvent, "<unused var>");
                Ref.BooleanRef stateHolder2 = running;
                // The next-button branch follows the same steps: it clears the flag, cancels the
                // timer, calls undoMove, and then restores icon_next.
                if (stateHolder2.element) {
                    stateHolder2.element = false;
                    Timer timerMut2 = (Timer) timerHolder.element;
                    if (timerMut2 != null) {
                        timerMut2.cancel();
                    }
                    PlaybackControls controls2 = this.owner;
                    ((GameController) controls2.getData()).undoMove();
                    ImageView imageView2 = controls2.btnNext;
                    // As with btnPrev, a missing btnNext throws only after the flag, timer and
                    // game have already been changed.
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnNext");
                        throw null;
                    }
                    imageView2.setImageResource(R.drawable.icon_next);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
