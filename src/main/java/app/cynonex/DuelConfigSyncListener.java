/*
 * Board events reach this listener through the board's callbacks. Loading and node changes are
 * passed to the activity's SgfMoveTreePage, and node lookups are answered from it. Messages,
 * analysis toggles and turn changes are dropped. After each node change, the board's current
 * colour picks one of two six-field copies from CynoNexConfig into the PlayModeConfig reached
 * through gameFacade's game state. The listener keeps no state of its own beyond the activity.
 * segmentOfMoveTree, gameFacade and cynoNexConfig must all be set on the activity before the first
 * event arrives, or Kotlin's uninitialized-property exception is thrown.
 */
package app.cynonex;

import app.board.SgfMoveTreePage;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.listener.BoardListener;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.cynonex.CynoNexConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards board events to the activity's move tree page. On each node change it also copies the
 * engine limits of the side to move from CynoNexConfig into the one PlayModeConfig that both
 * engines share.
 */
public final class DuelConfigSyncListener implements BoardListener {
    /**
     * The only reference kept. segmentOfMoveTree, gameFacade and cynoNexConfig are read from it
     * anew on every event, so replacing them on the activity takes effect at the next call.
     */
    public final CynoNexActivity activity;

    public DuelConfigSyncListener(CynoNexActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the loaded game to the move tree page unchanged; the null check on sgfGame runs
     * first, so a null game throws before the page is touched.
     */
    @Override
    public final void onGameLoaded(SgfGame sgfGame) {
        Intrinsics.checkNotNullParameter(sgfGame, "sgfGame");
        CynoNexActivity cynoNexActivity = this.activity;
        SgfMoveTreePage segmentOfMoveTree = cynoNexActivity.segmentOfMoveTree;
        if (segmentOfMoveTree != null) {
            segmentOfMoveTree.onGameLoaded(sgfGame);
        } else {
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // is never reached; it only lets Java see that the branch cannot fall through.
            Intrinsics.throwUninitializedPropertyAccessException("segmentOfMoveTree");
            throw null;
        }
    }

    /**
     * Messages are ignored, as are analysis toggles and turn changes below; the side to move is
     * read from the board in onNodeChanged instead.
     */
    @Override
    public final void onMessage(String text) {
    }

    @Override
    public final void onAnalyseChanged(boolean enabled) {
    }

    /**
     * Answers node lookups straight from the move tree page, so what the index means and what
     * happens out of range are whatever getNode there defines.
     */
    @Override
    public final SgfNode2 getNode(int index) {
        CynoNexActivity cynoNexActivity = this.activity;
        SgfMoveTreePage segmentOfMoveTree = cynoNexActivity.segmentOfMoveTree;
        if (segmentOfMoveTree != null) {
            return segmentOfMoveTree.getNode(index);
        }
        Intrinsics.throwUninitializedPropertyAccessException("segmentOfMoveTree");
        throw null;
    }

    @Override
    public final void onTurnChanged(byte color) {
    }

    /**
     * The tree is scrolled before gameFacade or cynoNexConfig is checked. If either is unset,
     * the view still follows the node but the engine settings stay as they were.
     */
    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        CynoNexActivity cynoNexActivity = this.activity;
        SgfMoveTreePage segmentOfMoveTree = cynoNexActivity.segmentOfMoveTree;
        if (segmentOfMoveTree == null) {
            Intrinsics.throwUninitializedPropertyAccessException("segmentOfMoveTree");
            throw null;
        }
        segmentOfMoveTree.onNodeChanged(sgfNode);
        // Apply the engine settings of the side about to move
        // (the board's side: white first after handicap stones)
        boolean whiteToMove = this.activity.gameFacade.gameState.board.currentColor() == -1;
        CynoNexActivity cynoNexActivity2 = this.activity;
        // Both branches copy the same six fields in the same order and differ only in the White or
        // Black getters, so a new engine setting has to be added to both to keep the sides
        // symmetric.
        if (whiteToMove) {
            GameController gameController = cynoNexActivity2.gameFacade;
            if (gameController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            // The path from activity to mPlayModeConfig is walked again for each field rather than
            // cached, and gameFacade and cynoNexConfig are checked again each time.
            GameConfig.PlayModeConfig playModeConfig = gameController.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
            // The new limits take effect for whatever reads mPlayModeConfig next; nothing in this
            // listener notifies the engines of the change.
            playModeConfig.mMaxThinkTime = cynoNexConfig.getWhiteMaxThinkTime();
            GameController gameController2 = cynoNexActivity2.gameFacade;
            if (gameController2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            GameConfig.PlayModeConfig playModeConfig2 = gameController2.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig2 = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
            playModeConfig2.mMinPlayInterval = cynoNexConfig2.getWhiteMinPlayInterval();
            GameController gameController3 = cynoNexActivity2.gameFacade;
            if (gameController3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            GameConfig.PlayModeConfig playModeConfig3 = gameController3.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig3 = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
            playModeConfig3.mMaxFirstPlayout = cynoNexConfig3.getWhiteMaxFirstPo();
            GameController gameController4 = cynoNexActivity2.gameFacade;
            if (gameController4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            GameConfig.PlayModeConfig playModeConfig4 = gameController4.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig4 = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
            playModeConfig4.mMaxTotalPlayout = cynoNexConfig4.getWhiteMaxTotalPo();
            GameController gameController5 = cynoNexActivity2.gameFacade;
            if (gameController5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            GameConfig.PlayModeConfig playModeConfig5 = gameController5.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig5 = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
            // getWhitePatch feeds mBadMoveFixEnable; the names differ, but this is the pairing the
            // code uses, and the black branch mirrors it with getBlackPatch.
            playModeConfig5.mBadMoveFixEnable = cynoNexConfig5.getWhitePatch();
            GameController gameController6 = cynoNexActivity2.gameFacade;
            if (gameController6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                throw null;
            }
            GameConfig.PlayModeConfig playModeConfig6 = gameController6.gameState.config.mPlayModeConfig;
            CynoNexConfig cynoNexConfig6 = cynoNexActivity2.cynoNexConfig;
            if (cynoNexConfig6 != null) {
                playModeConfig6.mStyle = cynoNexConfig6.getWhiteStyle();
                // Returning here stops the black assignments below from overwriting the white
                // values just written.
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                throw null;
            }
        }
        // Reached only when currentColor did not return -1.
        GameController gameController7 = cynoNexActivity2.gameFacade;
        if (gameController7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig7 = gameController7.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig7 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
        playModeConfig7.mMaxThinkTime = cynoNexConfig7.getBlackMaxThinkTime();
        GameController gameController8 = cynoNexActivity2.gameFacade;
        if (gameController8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig8 = gameController8.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig8 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
        playModeConfig8.mMinPlayInterval = cynoNexConfig8.getBlackMinPlayInterval();
        GameController gameController9 = cynoNexActivity2.gameFacade;
        if (gameController9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig9 = gameController9.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig9 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
        playModeConfig9.mMaxFirstPlayout = cynoNexConfig9.getBlackMaxFirstPo();
        GameController gameController10 = cynoNexActivity2.gameFacade;
        if (gameController10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig10 = gameController10.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig10 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
        playModeConfig10.mMaxTotalPlayout = cynoNexConfig10.getBlackMaxTotalPo();
        GameController gameController11 = cynoNexActivity2.gameFacade;
        if (gameController11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig11 = gameController11.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig11 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
        playModeConfig11.mBadMoveFixEnable = cynoNexConfig11.getBlackPatch();
        GameController gameController12 = cynoNexActivity2.gameFacade;
        if (gameController12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
            throw null;
        }
        GameConfig.PlayModeConfig playModeConfig12 = gameController12.gameState.config.mPlayModeConfig;
        CynoNexConfig cynoNexConfig12 = cynoNexActivity2.cynoNexConfig;
        if (cynoNexConfig12 != null) {
            // Style is the last field written, as in the white branch, so after either branch
            // completes, all six fields hold one side's values.
            playModeConfig12.mStyle = cynoNexConfig12.getBlackStyle();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
            throw null;
        }
    }
}
