package app.game.ui;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import callbacks.AnalysisTask;
import app.listener.BoardListener;
import b1.ClientListener;
import callbacks.OverviewCallbacks;
import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import kotlin.jvm.internal.Intrinsics;

/**
 * Board, analysis, client and overview callbacks for the game screen. Most of them are empty.
 */
public final class GameCallbacks extends ActivityModule implements BoardListener, AnalysisTask, ClientListener, OverviewCallbacks {
    @Override
    public final void onRelease() {
    }

    @Override
    public final void onSelectModeChanged(int i) {
        boolean selectRegion = i == 1;
        if (selectRegion) {
            GameController GameController = (GameController) this.getData();
            GameSession gameSession = GameController.gameState;
            Intrinsics.throwUninitializedPropertyAccessException("selectRegion");
            throw null;
        }
    }

    @Override
    public final void onGameLoaded(SgfGame sgfTree) {
    }

    @Override
    public final void onBestMove(String bestMove_) {
    }

    @Override
    public final void onBoardCleared(boolean isClear) {
    }

    /**
     * Returns null for every argument, so callers never get a node from here.
     */
    @Override
    public final SgfNode2 findNode(int atTsumego) {
        return null;
    }

    @Override
    public final void onTurnChanged(byte alternate) {
        if (alternate == 1) {
            Intrinsics.throwUninitializedPropertyAccessException("alternate");
            throw null;
        } else if (alternate == -1) {
            Intrinsics.throwUninitializedPropertyAccessException("alternate");
            throw null;
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onNodeAdded(SgfNode2 sgfNode) {
    }

    @Override
    public final void onGameStatusChanged(int gameStatus) {
        boolean selectRegion = gameStatus == 0;
        if (selectRegion) {
            GameController GameController = (GameController) this.getData();
            GameSession gameSession = GameController.gameState;
            Intrinsics.throwUninitializedPropertyAccessException("selectRegion");
            throw null;
        }
    }

    /**
     * Only passes the activity and controller to ActivityModule. No other state is set up.
     */
    public GameCallbacks(BaseActivity activity, BaseController controller) {
        super(activity, controller);
    }
}
