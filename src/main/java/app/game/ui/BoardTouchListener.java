/*
 * Turns a two-argument touch callback, which receives a BoardView and a MotionEvent, into a call
 * to BoardPresenter.handleTouch. Each of the three switch branches runs the same steps, so mode
 * does not change the behaviour. The view is only checked for null and is otherwise unused. The
 * callback always returns Unit.
 */
package app.game.ui;

import android.view.MotionEvent;

import cn.garlavik.lib.go.board.BoardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BoardTouchListener implements Function2 {
    public final int mode;
    public final BoardPresenter presenter;

    public BoardTouchListener(final BoardPresenter presenter, final int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The mode 1, mode 0 and default branches are identical, so any mode value sends the event
        // to the presenter.
        switch (this.mode) {
            default: {
                final BoardView boardView = (BoardView)o;
                Intrinsics.checkNotNullParameter(boardView, "<unused var>");
                final MotionEvent motionEvent = (MotionEvent)o2;
                // checkNotNullParameter throws on a null view or event before the presenter is
                // reached.
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                ((BoardPresenter)this.presenter).handleTouch(motionEvent);
                break;
            }
            case 1: {
                final BoardView boardView2 = (BoardView)o;
                Intrinsics.checkNotNullParameter(boardView2, "<unused var>");
                final MotionEvent motionEvent2 = (MotionEvent)o2;
                Intrinsics.checkNotNullParameter(motionEvent2, "event");
                ((BoardPresenter)this.presenter).handleTouch(motionEvent2);
                break;
            }
            case 0: {
                final BoardView boardView3 = (BoardView)o;
                Intrinsics.checkNotNullParameter(boardView3, "<unused var>");
                final MotionEvent motionEvent3 = (MotionEvent)o2;
                Intrinsics.checkNotNullParameter(motionEvent3, "event");
                ((BoardPresenter)this.presenter).handleTouch(motionEvent3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
