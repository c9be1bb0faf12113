/*
 * Activity module that registers as a board, analysis-task, game-mode and game-state listener for
 * the game screen. Most callbacks have empty bodies, so the events they receive have no effect
 * here. getNode answers null for every argument.
 */
package app.game.ui;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import callbacks.AnalysisTask;
import app.listener.BoardListener;
import listener.GameStateListener;
import listeners.GameModeListener;
import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import kotlin.jvm.internal.Intrinsics;

public final class GameCallbacks extends ActivityModule implements BoardListener, AnalysisTask, GameModeListener, GameStateListener {
    @Override
    public final void cancel() {
    }

    @Override
    public final void onGameModeChanged(int i) {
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
    public final void onMessage(String bestMove_) {
    }

    @Override
    public final void onAnalyseChanged(boolean isClear) {
    }

    @Override
    public final SgfNode2 getNode(int atTsumego) {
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
    public final void stop() {
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
    }

    @Override
    public final void onGameStateChanged(int gameStatus) {
        boolean selectRegion = gameStatus == 0;
        if (selectRegion) {
            GameController GameController = (GameController) this.getData();
            GameSession gameSession = GameController.gameState;
            Intrinsics.throwUninitializedPropertyAccessException("selectRegion");
            throw null;
        }
    }

    /**
     * Passes both arguments straight to ActivityModule with no further setup.
     */
    public GameCallbacks(BaseActivity activity, BaseController controller) {
        super(activity, controller);
    }
}
