/*
 * Handles the release of the held next or previous button. If the pressing flag is still set, it
 * clears the flag (the kind RepeatMoveTask checks before each step), cancels the Timer kept in the
 * shared reference, calls undoMove and restores the normal icon. Button 0 restores btnNext, and
 * any other value restores btnPrev. The Ref holders let changes made here reach other holders of
 * the same references.
 */
package guess;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/** Stops the repeated stepping when the next or previous button is released. */
public final class ReleaseHandler implements Function2<Object, Object, Object> {
    public final int button;
    public final Ref.BooleanRef pressing;
    public final Ref.ObjectRef timer;
    public final ProPredictPanel panel;

    public ReleaseHandler(Ref.BooleanRef pressing, Ref.ObjectRef timer, ProPredictPanel panel, int button) {
        this.button = button;
        this.pressing = pressing;
        this.timer = timer;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object view, Object event) {
        switch (button) {
            case 0:
                {
                    // Testing the flag first makes a repeated release event do nothing, so
                    // undoMove runs once for each time the flag was set.
                    if (pressing.element) {
                        pressing.element = false;
                        // The reference holds the repeat Timer, or null when none was started; the
                        // cast is unchecked.
                        Timer repeatTimer = (Timer) timer.element;
                        if (repeatTimer != null) {
                            repeatTimer.cancel();
                        }
                        ((GameController) panel.getData()).undoMove();
                        panel.btnNext.setImageResource(R.drawable.icon_next);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    if (pressing.element) {
                        pressing.element = false;
                        Timer repeatTimer = (Timer) timer.element;
                        if (repeatTimer != null) {
                            repeatTimer.cancel();
                        }
                        ((GameController) panel.getData()).undoMove();
                        panel.btnPrev.setImageResource(R.drawable.icon_prev);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
