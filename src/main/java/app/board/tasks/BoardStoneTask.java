/*
 * Runnable that keeps up to three arguments in untyped fields and, by kind, either adds an icon
 * marker to a board or forwards a slot or banner load request to an AdController.
 */
package app.board.tasks;

import cn.garlavik.lib.go.board.BoardView;

import ads.callback.BannerCallback;
import ads.callback.SlotCallback;
import ads.core.AdController;
import ads.core.AdSlot;
import ads.listener.BannerAdListener;

import game.go.Intersection;

import icons.IconLibrary;

public final class BoardStoneTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Used for kinds 1 and 2. Kind 0 instances must use the other constructor, because the kind 0
     * branch reads the fields in a different order.
     */
    public BoardStoneTask(AdController adController, Object second, Object third, int i) {
        this.kind = i;
        this.first = adController;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BoardView) ((BoardController) this.third).target).addMarker((IconLibrary) this.first, (Intersection) this.second);
                break;
            case 1:
                ((AdController) this.first).loadSlot((AdSlot) this.second, (SlotCallback) this.third);
                break;
            default:
                ((AdController) this.first).loadBanner((BannerAdListener) this.second, (BannerCallback) this.third);
                break;
        }
    }

    /**
     * Stores the controller in third rather than first, to match the casts in the kind 0 branch of
     * run.
     */
    public BoardStoneTask(BoardController boardController, IconLibrary icon, Intersection position) {
        this.kind = 0;
        this.third = boardController;
        this.first = icon;
        this.second = position;
    }
}
