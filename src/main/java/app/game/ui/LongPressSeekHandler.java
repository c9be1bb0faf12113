/*
 * Handles a long press on a board by seeking the game to the branch at the pressed point. The
 * arguments are a view, a Long that is unboxed and then unused, and the x and y coordinates.
 * Nothing happens unless KEY_LONG_PRESS_STONE_SEEK is on, and it is off by default. Mode 0 treats
 * the owner as a BoardPresenter and uses its mainView; any other mode treats it as a
 * BoardViewBinder and uses its boardView. The owner must match its mode, or the cast fails.
 */
package app.game.ui;

import cn.garlavik.aq.core.GameController;

import cn.garlavik.lib.go.board.BoardView;

import app.base.ActivityModule;
import app.board2.BoardViewBinder;
import app.prefs.PreferenceUtil;

import game.go.Intersection;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class LongPressSeekHandler implements Function4 {
    public final int mode;
    public final ActivityModule owner;

    public LongPressSeekHandler(final ActivityModule owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        switch (this.mode) {
            default: {
                final BoardViewBinder boardViewBinder = (BoardViewBinder)this.owner;
                final BoardView boardView = (BoardView)o;
                ((Long)o2).longValue();
                // Casting an Object to float unboxes a Float, so the coordinates must arrive boxed
                // as Float.
                final float floatValue = (float)o3;
                final float floatValue2 = (float)o4;
                Intrinsics.checkNotNullParameter(boardView, "<unused var>");
                // The preference is read on every press, so toggling it takes effect without
                // rebuilding the handler.
                if (PreferenceUtil.prefs.getBoolean("KEY_LONG_PRESS_STONE_SEEK", false)) {
                    final BoardView boardView2 = boardViewBinder.boardView;
                    if (boardView2 != null) {
                        final Intersection intersection = boardView2.getIntersectionAt(floatValue, floatValue2);
                        ((GameController)boardViewBinder.getData()).jumpToBranchAt(intersection);
                    } else {
                        // An unset board view raises UninitializedPropertyAccessException naming
                        // boardView instead of returning quietly.
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                }
                break;
            }
            case 0: {
                final BoardPresenter boardPresenter = (BoardPresenter)this.owner;
                final BoardView boardView3 = (BoardView)o;
                ((Long)o2).longValue();
                final float floatValue3 = (float)o3;
                final float floatValue4 = (float)o4;
                Intrinsics.checkNotNullParameter(boardView3, "<unused var>");
                if (PreferenceUtil.prefs.getBoolean("KEY_LONG_PRESS_STONE_SEEK", false)) {
                    // In mode 0 the presenter's mainView serves as the board, so it must be a
                    // BoardView.
                    final BoardView boardView4 = (BoardView)boardPresenter.mainView;
                    if (boardView4 != null) {
                        final Intersection intersection2 = boardView4.getIntersectionAt(floatValue3, floatValue4);
                        ((GameController)boardPresenter.getData()).jumpToBranchAt(intersection2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
