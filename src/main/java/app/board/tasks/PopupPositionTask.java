/*
 * Runnable with three jobs chosen by kind. Kind 0 adds a stone to a controller's BoardView and
 * plays a theme sound unless flag is set. Kind 1 places an AnchoredPopup next to an anchor
 * rectangle, starts its show animation and reschedules its show task. Any other kind steps a
 * SwipeDismissBehavior's drag helper on each animation frame until it stops settling.
 */
package app.board.tasks;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.util.LibraryAccess;

import cn.garlavik.lib.go.board.BoardView;

import com.google.android.material.behavior.SwipeDismissBehavior;

import game.go.Stone;

import popup.AnchoredPopup;
import popup.PopupTask;
import popup.util.ScreenUtils;

public final class PopupPositionTask implements Runnable {
    public final int kind;
    public final Object extra;
    public final boolean flag;
    public final Object owner;

    /**
     * General constructor for kinds 0 and 2; owner is the controller or behavior, and extra is the
     * stone or view.
     */
    public PopupPositionTask(int i, Object owner, Object extra, boolean flag) {
        this.kind = i;
        this.owner = owner;
        this.extra = extra;
        this.flag = flag;
    }

    public PopupPositionTask(AnchoredPopup owner, boolean flag, Rect extra) {
        this.kind = 1;
        this.owner = owner;
        this.flag = flag;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BoardController boardController = (BoardController) this.owner;
                BoardView target = (BoardView) boardController.target;
                target.addStone((Stone) this.extra);
                if (!this.flag) {
                    BoardController.showToast(boardController, target.getGoTheme().d.a);
                }
                break;
            case 1:
                Rect anchorRect = (Rect) this.extra;
                AnchoredPopup popupWindow = (AnchoredPopup) this.owner;
                // Positioning is skipped entirely when the popup has no config.
                if (popupWindow.config != null) {
                    // The flag selects offsets measured from the screen's right edge, given as
                    // negative values, instead of offsets from the left.
                    if (this.flag) {
                        if (popupWindow.alignLeft) {
                            // Example: screen width 1080, anchor left 100 and content width 300
                            // give -(980 - 300) = -680.
                            popupWindow.offsetX = -((ScreenUtils.getScreenWidth(popupWindow.getContext()) - anchorRect.left) - popupWindow.getPopupContentView().getMeasuredWidth());
                        } else {
                            popupWindow.offsetX = -(ScreenUtils.getScreenWidth(popupWindow.getContext()) - anchorRect.right);
                        }
                    } else if (popupWindow.alignLeft) {
                        popupWindow.offsetX = anchorRect.left;
                    } else {
                        // Right-aligned: the content ends at the anchor's right edge, so right 500
                        // and width 300 give 200.
                        popupWindow.offsetX = anchorRect.right - popupWindow.getPopupContentView().getMeasuredWidth();
                    }
                    popupWindow.config.getClass();
                    // Above puts the popup's bottom at the anchor's top; below puts its top at the
                    // anchor's bottom.
                    if (popupWindow.isShowAbove()) {
                        popupWindow.offsetY = anchorRect.top - popupWindow.getPopupContentView().getMeasuredHeight();
                    } else {
                        popupWindow.offsetY = anchorRect.bottom;
                    }
                    popupWindow.getPopupContentView().setTranslationX(popupWindow.offsetX);
                    popupWindow.getPopupContentView().setTranslationY(popupWindow.offsetY);
                    popupWindow.startShowAnimation();
                    popupWindow.onPositioned();
                    Handler handler = popupWindow.handler;
                    PopupTask showTask = popupWindow.showTask;
                    // Removing first keeps at most one pending show task, delayed by the animation
                    // duration.
                    handler.removeCallbacks(showTask);
                    handler.postDelayed(showTask, popupWindow.getAnimationDuration());
                }
                break;
            default:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.owner;
                // Read by reflection from the behavior's private field.
                ViewDragHelper viewDragHelper = LibraryAccess.get(swipeDismissBehavior, "viewDragHelper");
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    // Reposts itself, so settling continues frame by frame while the helper
                    // reports movement.
                    ViewCompat.postOnAnimation((View) this.extra, this);
                } else if (this.flag) {
                    swipeDismissBehavior.getClass();
                }
                break;
        }
    }
}
